// Stand-in for the game's biome source; CODEC reads {"type": <registered biome source>, ...}.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> CODEC = json -> {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error(() -> "No biome source type in " + json);
        Identifier type = Identifier.parse(json.getAsJsonObject().get("type").getAsString());
        MapCodec<? extends BiomeSource> codec = BuiltInRegistries.BIOME_SOURCE.getValue(type);
        if (codec == null) return DataResult.error(() -> "Unknown biome source type: " + type);
        return codec.decode(json.getAsJsonObject()).map(s -> (BiomeSource) s);
    };

    private Set<Holder<Biome>> possibleBiomes;

    protected abstract MapCodec<? extends BiomeSource> codec();

    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();

    public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);

    public Set<Holder<Biome>> possibleBiomes() {
        if (possibleBiomes == null) possibleBiomes = collectPossibleBiomes().collect(Collectors.toUnmodifiableSet());
        return possibleBiomes;
    }
}
