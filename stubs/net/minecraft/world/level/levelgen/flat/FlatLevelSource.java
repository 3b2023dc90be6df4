// Stand-in for the game's flat generator: horizontal layers of blocks (from the bottom up) under one
// biome. The stand-in's overworld and nether are made with it.
package net.minecraft.world.level.levelgen.flat;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunks;
import net.minecraft.world.level.levelgen.DensityFunctions;

public class FlatLevelSource extends ChunkGenerator {
    private final List<BlockState> layers;

    /** layers.get(i) is the block at minY + i; null is air. */
    public FlatLevelSource(Holder<Biome> biome, List<BlockState> layers) {
        super(new FixedBiomeSource(biome));
        this.layers = layers;
    }

    @Override
    public Climate.Sampler climateSampler() {
        return new Climate.Sampler(DensityFunctions.constant(0.0));
    }

    @Override
    public void fillTerrain(int chunkX, int chunkZ, int minY, int height, LevelChunks.BlockSink sink) {
        for (int i = 0; i < Math.min(height, layers.size()); i++) {
            if (layers.get(i) == null) continue;
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) sink.set(chunkX * 16 + x, minY + i, chunkZ * 16 + z, layers.get(i));
        }
    }
}
