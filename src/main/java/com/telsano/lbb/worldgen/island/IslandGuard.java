package com.telsano.lbb.worldgen.island;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

/**
 * Placement guard for sky islands.
 */
public final class IslandGuard {

    private IslandGuard() {}

    /**
     * True when the block 13 below the given top row does not render as solid.
     */
    public static boolean floating(LevelReader level, int x, int topY, int z) {
        return !level.getBlockState(new BlockPos(x, topY - 13, z)).isSolidRender();
    }
}
