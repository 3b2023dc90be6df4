// Stand-in for the game's biome, read from data/<ns>/worldgen/biome/<name>.json: the placed features of
// each generation step, and the ambient particle of its effects.
package net.minecraft.world.level.biome;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Biome {
    /** A biome named by its id. */
    public static final Codec<Holder<Biome>> CODEC = json -> {
        // Only an id string is accepted here, while the game's codec also takes an inline biome
        // object.
        if (!json.isJsonPrimitive()) return DataResult.error(() -> "Not a biome id: " + json);
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, Identifier.parse(json.getAsString()));
        Optional<Holder.Reference<Biome>> biome = RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME).get(key);
        return biome.<DataResult<Holder<Biome>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key.registry() + ": " + key.identifier()));
    };

    private final List<List<Identifier>> features = new ArrayList<>();
    private final AmbientParticleSettings particle;

    public record AmbientParticleSettings(ParticleOptions options, float probability) {
    }

    /**
     * Reads only the feature lists and the ambient particle; the game's biome also decodes
     * climate, colours, spawns and carvers, which are ignored here.
     */
    public Biome(JsonObject json) {
        if (json.has("features")) {
            for (JsonElement step : json.getAsJsonArray("features")) {
                List<Identifier> ids = new ArrayList<>();
                for (JsonElement id : step.getAsJsonArray()) ids.add(Identifier.parse(id.getAsString()));
                features.add(List.copyOf(ids));
            }
        }
        JsonObject effects = json.has("effects") ? json.getAsJsonObject("effects") : new JsonObject();
        if (effects.has("particle")) {
            JsonObject p = effects.getAsJsonObject("particle");
            Identifier type = Identifier.parse(p.getAsJsonObject("options").get("type").getAsString());
            ParticleOptions options = (ParticleOptions) BuiltInRegistries.PARTICLE_TYPE.getValue(type);
            if (options == null) throw new IllegalStateException("Unknown particle type " + type);
            particle = new AmbientParticleSettings(options, p.get("probability").getAsFloat());
        } else {
            particle = null;
        }
    }

    public static Biome fromJson(JsonObject json) {
        return new Biome(json);
    }

    /** The placed features of each generation step, by id. */
    public List<List<Identifier>> features() {
        return features;
    }

    public Optional<AmbientParticleSettings> getAmbientParticle() {
        return Optional.ofNullable(particle);
    }
}
