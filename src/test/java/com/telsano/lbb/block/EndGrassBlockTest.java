/*
 * Tests end grass in a flat level. One test checks that bone meal turns three to six nearby end
 * stone blocks into grass. The other checks two things: bone meal is refused where no end stone is
 * in reach, and a random tick turns grass to end stone under a solid block but not under air or a
 * flower.
 */
package com.telsano.lbb.block;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class EndGrassBlockTest {
    private static final BlockPos POS = new BlockPos(0, 10, 0);

    /** Bone meal on end grass turns 3 to 6 of the end stone blocks around it to grass. */
    @Test
    void boneMealSpreadsOntoEndStone() {
        ServerLevel level = TestLevels.flat(10);
        for (int i = 0; i < 8; i++) {
            // Spots are ten blocks apart, so one spot's spread, at most two blocks out, never
            // reaches the counting box of another.
            BlockPos pos = POS.offset(10 * i, 0, 0);
            level.setBlock(pos, ModBlocks.END_GRASS.get().defaultBlockState(), 3);
            assertTrue(BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, pos));
            // The 5x3x5 box counts the bone-mealed block too, hence the minus one. For example, a
            // count of 5 means 4 converted.
            int spread = TestLevels.count(level, ModBlocks.END_GRASS.get(), pos.offset(-2, -1, -2), pos.offset(2, 1, 2)) - 1;
            assertTrue(spread >= 3 && spread <= 6, "converted " + spread);
        }
    }

    /** With no end stone in reach bone meal is refused; a solid block on top smothers grass, air and a flower do not. */
    @Test
    void refusedAloneAndSmotheredUnderABlock() {
        ServerLevel level = TestLevels.flat(10);
        // At y 40 the grass floats with no end stone in any direction.
        BlockPos alone = new BlockPos(0, 40, 0);
        level.setBlock(alone, ModBlocks.END_GRASS.get().defaultBlockState(), 3);
        assertFalse(BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, alone));

        BlockPos open = POS.offset(3, 0, 0), flowered = POS.offset(6, 0, 0);
        for (BlockPos pos : List.of(POS, open, flowered)) level.setBlock(pos, ModBlocks.END_GRASS.get().defaultBlockState(), 3);
        level.setBlock(POS.above(), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(flowered.above(), ModBlocks.END_FLOWER.get().defaultBlockState(), 3);
        // A single tick per block is enough, since smothering under stone is checked as certain
        // and not by chance.
        for (BlockPos pos : List.of(POS, open, flowered)) level.getBlockState(pos).randomTick(level, pos, level.getRandom());
        assertTrue(level.getBlockState(POS).is(Blocks.END_STONE));
        assertTrue(level.getBlockState(open).is(ModBlocks.END_GRASS.get()));
        assertTrue(level.getBlockState(flowered).is(ModBlocks.END_GRASS.get()));
    }
}
