// Stand-in for the game's chunk generator: biomes from its biome source, terrain block by block, and
// the features that its biomes list.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

public abstract class ChunkGenerator {
    protected final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    public abstract Climate.Sampler climateSampler();

    public Holder<Biome> getBiome(int x, int y, int z) {
        return biomeSource.getNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(y), QuartPos.fromBlock(z), climateSampler());
    }

    /** Lays the terrain of one chunk column (air is already there). */
    public abstract void fillTerrain(int chunkX, int chunkZ, int minY, int height, LevelChunks.BlockSink sink);

    /** Places the features of one chunk; none by default. */
    public void applyBiomeDecoration(ServerLevel level, int chunkX, int chunkZ) {
    }
}
