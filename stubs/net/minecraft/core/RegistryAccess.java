// Stand-in for the game's registry access: the built-in registries plus the data-driven ones, whose
// entries are read on first lookup from data/<namespace>/<registry path>/<path>.json on the classpath.
// The stand-in holds one world, so there is one shared instance.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.biome.Biome;

public final class RegistryAccess {
    public static final RegistryAccess INSTANCE = new RegistryAccess();
    /** The game's biomes that the mod's data and the start name; they ship no data here. */
    private static final Set<String> GAME_BIOMES = Set.of("plains", "nether_wastes", "the_end", "end_highlands",
            "end_midlands", "end_barrens", "small_end_islands");

    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    private RegistryAccess() {
        for (Registry<?> r : BuiltInRegistries.ORDER) registries.put(r.key(), r);
        registries.put(Registries.DAMAGE_TYPE, new MappedRegistry<>(Registries.DAMAGE_TYPE,
                id -> data(id, "damage_type", DamageType::fromJson)));
        // Each of those game biomes without a file is a plain biome; any other id without a file is unknown.
        registries.put(Registries.BIOME, new MappedRegistry<>(Registries.BIOME, id -> {
            Biome b = data(id, "worldgen/biome", Biome::fromJson);
            return b == null && "minecraft".equals(id.getNamespace()) && GAME_BIOMES.contains(id.getPath()) ? new Biome(new JsonObject()) : b;
        }));
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> r = registries.get(key);
        if (r == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) r;
    }

    /** Reads data/<ns>/<dir>/<path>.json from the classpath, or null when there is none. */
    public static <T> T data(Identifier id, String dir, Function<JsonObject, T> reader) {
        JsonObject json = readJson("data/" + id.getNamespace() + "/" + dir + "/" + id.getPath() + ".json");
        return json == null ? null : reader.apply(json);
    }

    /** The data file's JSON; a missing file throws, as the game refuses data that names it. */
    public static JsonObject dataOrThrow(Identifier id, String dir) {
        JsonObject json = data(id, dir, j -> j);
        if (json == null) throw new IllegalStateException("No " + dir + " data for " + id);
        return json;
    }

    public static JsonObject readJson(String resource) {
        try (InputStream in = RegistryAccess.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }
}
