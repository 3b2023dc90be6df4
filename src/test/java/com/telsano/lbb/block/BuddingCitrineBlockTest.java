/*
 * Tests a budding citrine block by random-ticking it above a stone floor and recording, per face,
 * the distinct blocks that appear there in order. The loop ends once some face has shown the full
 * small-bud-to-cluster sequence, or after 20000 ticks. The test then checks that some face reached
 * it and that no face skipped or reversed a stage.
 */
package com.telsano.lbb.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.registry.ModBlocks;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class BuddingCitrineBlockTest {

    /** Random ticks grow buds into the air on its faces, small to cluster, each facing away; stone blocks a face. */
    @Test
    void randomTicksGrowBudsToACluster() {
        ServerLevel level = TestLevels.flat(0);
        BlockPos pos = new BlockPos(0, 20, 0);
        level.setBlock(pos, ModBlocks.BUDDING_CITRINE.get().defaultBlockState(), 3);
        // Stone under the block fills the down face, so that face must never get a bud.
        level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        List<Block> stages = List.of(ModBlocks.SMALL_CITRINE_BUD.get(), ModBlocks.MEDIUM_CITRINE_BUD.get(),
                ModBlocks.LARGE_CITRINE_BUD.get(), ModBlocks.CITRINE_CLUSTER.get());
        Map<Direction, List<Block>> seen = new EnumMap<>(Direction.class);
        // containsValue compares lists by equality, so the loop stops as soon as one face's record
        // equals the four stages exactly.
        for (int i = 0; i < 20000 && !seen.containsValue(stages); i++) {
            level.getBlockState(pos).randomTick(level, pos, level.getRandom());
            for (Direction d : Direction.values()) {
                BlockState s = level.getBlockState(pos.relative(d));
                if (s.isAir() || d == Direction.DOWN) continue;
                // FACING equal to the face's direction means the bud points away from the budding
                // block.
                assertEquals(d, s.getValue(AmethystClusterBlock.FACING));
                List<Block> onFace = seen.computeIfAbsent(d, k -> new ArrayList<>());
                // Only a change of block is recorded, so the hundreds of ticks a stage lasts leave
                // one entry.
                if (onFace.isEmpty() || onFace.get(onFace.size() - 1) != s.getBlock()) onFace.add(s.getBlock());
            }
        }
        assertTrue(seen.containsValue(stages), "stages seen " + seen);
        // Each face's record must be a prefix of the stages; for example, small then large would
        // fail.
        for (List<Block> onFace : seen.values()) assertEquals(stages.subList(0, onFace.size()), onFace);
        assertTrue(level.getBlockState(pos.below()).is(Blocks.STONE));
    }
}
