package com.telsano.lbb.worldgen.island;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.block.TestLevels;
import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.worldgen.TheEnd;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/**
 * lbb:azure_island: a floating island of end stone capped with end grass over low, flat azure_gardens ground, and
 * nothing elsewhere. The End's azure craters seldom have such ground (their floors are thin), so the island is placed
 * over flat azure ground.
 */
class AzureIslandFeatureTest {

    @Test
    void floatingIslandOverAzureGround() {
        // Flat azure ground whose top is at y 40, so the origin at 41 sits just above it; seed 5
        // matches the candidate search.
        ServerLevel level = TestLevels.flat(TheEnd.AZURE, 40, 5L);
        int[] c = null;
        // The first cell that yields a candidate; the loop has no upper bound.
        for (int cell = 0; c == null; cell++) c = AzureIslandGen.candidate(5L, cell, 0);
        BlockPos origin = new BlockPos(c[0], 41, c[1]);
        // The same flat level, with amber reported everywhere.
        TheEnd.Recorder elsewhere = new TheEnd.Recorder(level, TheEnd.AMBER);
        assertFalse(elsewhere.place("azure_island", origin, 1L));
        assertTrue(elsewhere.writes.isEmpty());
        TheEnd.Recorder region = new TheEnd.Recorder(level, null);
        assertTrue(region.place("azure_island", origin, 1L));

        // Per column: end grass on top of end stone, with air under the island.
        Map<Long, BlockPos> top = new HashMap<>(), bottom = new HashMap<>();
        int grass = 0, stone = 0;
        for (Map.Entry<BlockPos, BlockState> w : region.writes.entrySet()) {
            BlockPos p = w.getKey();
            if (w.getValue().is(ModBlocks.END_GRASS.get())) grass++;
            else if (w.getValue().is(Blocks.END_STONE)) stone++;
            else continue;
            // Keys ignore y, so each column collects all of its blocks.
            long col = new BlockPos(p.getX(), 0, p.getZ()).asLong();
            top.merge(col, p, (a, b) -> a.getY() > b.getY() ? a : b);
            bottom.merge(col, p, (a, b) -> a.getY() < b.getY() ? a : b);
        }
        assertTrue(grass >= 40 && stone > grass, grass + " " + stone);
        for (BlockPos p : top.values()) assertTrue(level.getBlockState(p).is(ModBlocks.END_GRASS.get()), p.toString());
        for (BlockPos p : bottom.values()) {
            // The lowest block is at least 8 above the ground's top at 40, with air under it.
            assertTrue(p.getY() >= 48 && level.getBlockState(p.below()).isAir(), p.toString());
            // In a column of two or more blocks, the lowest one must be end stone.
            if (p != top.get(new BlockPos(p.getX(), 0, p.getZ()).asLong())) assertTrue(level.getBlockState(p).is(Blocks.END_STONE));
        }
    }
}
