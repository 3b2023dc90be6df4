// Stand-in for the game's chunk storage: block columns made on first access from the level's generator
// (terrain only); a chunk becomes full when its features have been placed.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class LevelChunks {
    private final ChunkGenerator generator;
    private final int minY, height;
    private final Map<Long, BlockState[]> chunks = new HashMap<>();
    private final Set<Long> full = new LinkedHashSet<>();

    public LevelChunks(ChunkGenerator generator, int minY, int height) {
        this.generator = generator;
        this.minY = minY;
        this.height = height;
    }

    public static long key(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

    private synchronized BlockState[] column(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(key(chunkX, chunkZ), k -> {
            BlockState[] blocks = new BlockState[16 * 16 * height];
            Arrays.fill(blocks, Blocks.AIR.defaultBlockState());
            generator.fillTerrain(chunkX, chunkZ, minY, height, (x, y, z, s) -> blocks[index(x, y, z)] = s);
            return blocks;
        });
    }

    private int index(int x, int y, int z) {
        return ((y - minY) * 16 + (z & 15)) * 16 + (x & 15);
    }

    public BlockState get(BlockPos pos) {
        if (pos.getY() < minY || pos.getY() >= minY + height) return Blocks.AIR.defaultBlockState();
        return column(pos.getX() >> 4, pos.getZ() >> 4)[index(pos.getX(), pos.getY(), pos.getZ())];
    }

    /** Stores the state and returns the one it replaced. */
    public BlockState set(BlockPos pos, BlockState state) {
        BlockState[] c = column(pos.getX() >> 4, pos.getZ() >> 4);
        int i = index(pos.getX(), pos.getY(), pos.getZ());
        BlockState old = c[i];
        c[i] = state;
        return old;
    }

    /** Marks the chunk full; true the first time, when its features are due. */
    public synchronized boolean markFull(int chunkX, int chunkZ) {
        return full.add(key(chunkX, chunkZ));
    }

    /** The full chunks in the order they became full, so the same actions give the same random ticks. */
    public synchronized Set<Long> fullChunks() {
        return new LinkedHashSet<>(full);
    }

    /** Receives the blocks a generator lays. */
    @FunctionalInterface
    public interface BlockSink {
        void set(int x, int y, int z, BlockState state);
    }
}
