// Stand-in for NeoForge's deferred holder: a key whose value is bound when the registration event runs.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only bind from a DeferredRegister sets the value here, unlike NeoForge, whose holder looks its
 * key up in the registry.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registry, Identifier id) {
        return new DeferredHolder<>(ResourceKey.create(registry, id));
    }

    /** Fails before the registration event has created the entry. */
    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return value;
    }

    @Override public R value() { return get(); }

    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    public Identifier getId() { return key.identifier(); }

    @SuppressWarnings("unchecked")
    void bind(R registered) { this.value = (T) registered; }

    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
