// Stand-in for the game's noise generator: the default block wherever the noise settings' final density
// is above 0 (within the settings' vertical range), biomes from the biome source with the router's erosion,
// and per chunk the features that its biome lists (placed -> configured feature -> registered Feature),
// each placed once at a random surface spot of the chunk (the game's placement modifiers are not rebuilt).
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final BlockState defaultBlock;
    private final int noiseMinY, noiseHeight;
    private final DensityFunction finalDensity;
    private final Climate.Sampler sampler;

    /**
     * Takes the settings' pieces directly, whereas the game's constructor takes a BiomeSource and
     * a Holder of NoiseGeneratorSettings.
     */
    public NoiseBasedChunkGenerator(BiomeSource biomeSource, BlockState defaultBlock, int noiseMinY, int noiseHeight,
            DensityFunction finalDensity, DensityFunction erosion) {
        super(biomeSource);
        this.defaultBlock = defaultBlock;
        this.noiseMinY = noiseMinY;
        this.noiseHeight = noiseHeight;
        this.finalDensity = finalDensity;
        this.sampler = new Climate.Sampler(erosion);
    }

    public DensityFunction finalDensity() { return finalDensity; }

    @Override
    public Climate.Sampler climateSampler() {
        return sampler;
    }

    @Override
    public void fillTerrain(int chunkX, int chunkZ, int minY, int height, LevelChunks.BlockSink sink) {
        if (finalDensity.maxValue() <= 0.0) return;
        int y0 = Math.max(minY, noiseMinY), y1 = Math.min(minY + height, noiseMinY + noiseHeight);
        for (int x = chunkX * 16; x < chunkX * 16 + 16; x++) {
            for (int z = chunkZ * 16; z < chunkZ * 16 + 16; z++) {
                for (int y = y0; y < y1; y++) {
                    // Samples the final density at every block and sets only the default block;
                    // the game interpolates across noise cells and also places aquifer fluids.
                    if (finalDensity.compute(new DensityFunction.SinglePointContext(x, y, z)) > 0.0) sink.set(x, y, z, defaultBlock);
                }
            }
        }
    }

    @Override
    public void applyBiomeDecoration(ServerLevel level, int chunkX, int chunkZ) {
        WorldGenRegion region = new WorldGenRegion(level);
        int cx = chunkX * 16 + 8, cz = chunkZ * 16 + 8;
        Biome biome = getBiome(cx, region.getHeight(Heightmap.Types.WORLD_SURFACE_WG, cx, cz), cz).value();
        // One random sequence runs through the whole chunk; the game reseeds it for each feature
        // step and index from a decoration seed.
        RandomSource random = RandomSource.create(level.getSeed() ^ LevelChunks.key(chunkX, chunkZ) * 0x5DEECE66DL);
        for (List<Identifier> step : biome.features()) {
            for (Identifier placedId : step) {
                JsonObject placed = RegistryAccess.dataOrThrow(placedId, "worldgen/placed_feature");
                JsonObject configured = RegistryAccess.dataOrThrow(Identifier.parse(placed.get("feature").getAsString()), "worldgen/configured_feature");
                Identifier type = Identifier.parse(configured.get("type").getAsString());
                Feature<?> feature = BuiltInRegistries.FEATURE.getValue(type);
                if (feature == null) throw new IllegalStateException("Unknown feature type " + type);
                int x = chunkX * 16 + random.nextInt(16), z = chunkZ * 16 + random.nextInt(16);
                BlockPos origin = new BlockPos(x, region.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z), z);
                place(feature, configured, region, random, origin);
            }
        }
    }

    private <FC extends FeatureConfiguration> void place(Feature<FC> feature, JsonObject configured, WorldGenRegion region,
            RandomSource random, BlockPos origin) {
        FC config = feature.configCodec().parse(configured.get("config")).getOrThrow();
        feature.place(new FeaturePlaceContext<>(region, this, random, origin, config));
    }
}
