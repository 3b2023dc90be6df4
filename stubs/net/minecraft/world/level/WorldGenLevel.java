// Stand-in for the game's level view that world generation writes through.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public interface WorldGenLevel extends LevelReader {
    /** Flags: 1 updates neighbours, 2 sends to clients; the stand-in has neither, so they are ignored. */
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    void scheduleTick(BlockPos pos, Block block, int delay);

    void scheduleTick(BlockPos pos, Fluid fluid, int delay);

    long getSeed();

    RandomSource getRandom();

    ServerLevel getLevel();
}
