// Stand-in for the game's level stem: a dimension's type and generator, read from the data file
// data/<ns>/dimension/<path>.json (a noise generator whose settings name data/<ns>/worldgen/noise_settings/<path>.json),
// its noise seeded with the world seed.
package net.minecraft.world.level.dimension;

import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

public record LevelStem(DimensionType type, ChunkGenerator generator) {
    /** The End's dimension type, the one type the stand-in's data names. */
    private static final DimensionType END_TYPE = new DimensionType(1.0, false, 0, 256, 256);

    /** Reads the dimension file; missing or bad data throws, as the game refuses to load it. */
    public static LevelStem load(Identifier dimensionId, long seed) {
        JsonObject json = RegistryAccess.dataOrThrow(dimensionId, "dimension");
        Identifier type = Identifier.parse(json.get("type").getAsString());
        if (!type.equals(Identifier.withDefaultNamespace("the_end"))) throw new IllegalStateException("Unknown dimension type " + type);
        JsonObject gen = json.getAsJsonObject("generator");
        Identifier genType = Identifier.parse(gen.get("type").getAsString());
        if (!genType.equals(Identifier.withDefaultNamespace("noise"))) throw new IllegalStateException("Unknown generator type " + genType);
        BiomeSource biomeSource = BiomeSource.CODEC.parse(gen.get("biome_source")).getOrThrow();
        JsonObject settings = RegistryAccess.dataOrThrow(Identifier.parse(gen.get("settings").getAsString()), "worldgen/noise_settings");
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(settings.getAsJsonObject("default_block").get("Name").getAsString()));
        if (block == null) throw new IllegalStateException("Unknown default block in " + settings);
        JsonObject noise = settings.getAsJsonObject("noise"), router = settings.getAsJsonObject("noise_router");
        DensityFunction.Visitor seeded = DensityFunctions.seeded(seed);
        DensityFunction finalDensity = seeded.apply(DensityFunction.CODEC.parse(router.get("final_density")).getOrThrow());
        DensityFunction erosion = seeded.apply(DensityFunction.CODEC.parse(router.get("erosion")).getOrThrow());
        return new LevelStem(END_TYPE, new NoiseBasedChunkGenerator(biomeSource, block.defaultBlockState(),
                noise.get("min_y").getAsInt(), noise.get("height").getAsInt(), finalDensity, erosion));
    }
}
