// Stand-in for the game's registry implementation. An optional loader creates entries on first lookup
// (the data-driven registries read the mod's data files this way).
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private final Function<Identifier, T> loader;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Function<Identifier, T> loader) {
        this.key = key;
        this.loader = loader;
    }

    /**
     * Never frozen and no duplicate-value check here (getKey then gives the later id), unlike the
     * game, which throws in both cases.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        if (byId.containsKey(k.identifier())) throw new IllegalStateException("Duplicate registration " + k);
        Holder.Reference<T> ref = new Holder.Reference<>(k, value);
        byId.put(k.identifier(), ref);
        byValue.put(value, k.identifier());
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public synchronized Identifier getKey(T value) { return byValue.get(value); }

    @Override
    public synchronized Optional<Holder.Reference<T>> get(ResourceKey<T> k) {
        Holder.Reference<T> ref = byId.get(k.identifier());
        if (ref == null && loader != null) {
            T loaded = loader.apply(k.identifier());
            if (loaded != null) ref = register(k, loaded);
        }
        return Optional.ofNullable(ref);
    }

    @Override public synchronized Set<Identifier> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    /**
     * Lists only entries registered or already looked up; unread data files are absent.
     */
    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::value).toList().iterator();
    }

    @Override public String toString() { return "Registry[" + key.identifier() + "]"; }
}
