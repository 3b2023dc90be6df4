/*
 * Tests two amber surface features on the second-nearest amber patch, using TheEnd's Recorder. The
 * shared place helper first runs the feature with the biome forced to mossy_expanse and requires a
 * false result with no writes or ticks. It then runs the feature for real and returns that
 * recording. geyserClusters walks a grid of origins until it has seen one cluster with magma and
 * one without. emberVines checks the vine stalks, then turns the ground at a second origin into
 * geysers and expects no vines there.
 */
package com.telsano.lbb.worldgen.geyser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.worldgen.TheEnd;
import com.telsano.lbb.worldgen.terrain.PatchInfo;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** lbb:geyser_cluster and lbb:ember_vines on the surface of an amber_barrens patch, and nowhere else. */
class AmberSurfaceFeaturesTest {

    /** Places the feature at the spot seen as mossy_expanse (nothing may come of it), then as the End has it. */
    private static TheEnd.Recorder place(String feature, BlockPos origin, long seed) {
        TheEnd.Recorder elsewhere = new TheEnd.Recorder(TheEnd.MOSS);
        assertFalse(elsewhere.place(feature, origin, seed));
        assertTrue(elsewhere.writes.isEmpty() && elsewhere.ticks.isEmpty());
        TheEnd.Recorder region = new TheEnd.Recorder();
        // The result is not checked; callers judge the placement by what the recorder wrote.
        region.place(feature, origin, seed);
        return region;
    }

    /** An end rock dome, a geyser in it with its first tick scheduled, and magma under the geyser when the cluster has magma. */
    @Test
    void geyserClusters() {
        PatchInfo patch = TheEnd.patches(1).get(1);
        int withMagma = 0, withoutMagma = 0;
        for (int i = 0; withMagma == 0 || withoutMagma == 0; i++) {
            assertTrue(i < 12, "no clusters of both kinds");
            // Origins form a 4-wide grid 24 blocks apart, so i = 5 is 24 east and 24 south of the
            // centre.
            BlockPos origin = TheEnd.surface((int) patch.cx() + 24 * (i % 4), (int) patch.cz() + 24 * (i / 4));
            TheEnd.Recorder region = place("geyser_cluster", origin, i);
            BlockPos geyser = null;
            int dome = 0;
            for (Map.Entry<BlockPos, BlockState> w : region.writes.entrySet()) {
                if (w.getValue().is(ModBlocks.GEYSER.get())) geyser = w.getKey();
                // Only end rock at or above the origin's height counts as dome, which leaves out
                // anything the cluster writes below the surface.
                if (w.getValue().is(ModBlocks.END_ROCK.get()) && w.getKey().getY() >= origin.getY()) dome++;
            }
            // Origins where no geyser was written are skipped without further checks.
            if (geyser == null) continue;
            assertTrue(dome > 0);
            // The geyser's position must be the one and only tick the cluster scheduled.
            assertEquals(java.util.List.of(geyser), region.ticks);
            // Recorder passes scheduleTick on to the real region, so the tick should also show in
            // the level's block ticks.
            assertTrue(TheEnd.level().getBlockTicks().hasScheduledTick(geyser, ModBlocks.GEYSER.get()));
            boolean magma = region.writes.containsValue(Blocks.MAGMA_BLOCK.defaultBlockState());
            if (magma) {
                // The level is read here because Recorder's setBlock also writes through to it.
                assertTrue(TheEnd.level().getBlockState(geyser.below()).is(Blocks.MAGMA_BLOCK));
                withMagma++;
            } else {
                withoutMagma++;
            }
        }
    }

    /** Stalks of body blocks under a vine tip, on sturdy ground; none on geysers. */
    @Test
    void emberVines() {
        PatchInfo patch = TheEnd.patches(1).get(1);
        BlockPos origin = TheEnd.surface((int) patch.cx() - 40, (int) patch.cz() - 40);
        TheEnd.Recorder region = place("ember_vines", origin, 3L);
        int tips = 0;
        for (Map.Entry<BlockPos, BlockState> w : region.writes.entrySet()) {
            BlockPos p = w.getKey();
            if (!w.getValue().is(ModBlocks.EMBER_VINE.get())) continue;
            tips++;
            // q walks down through body blocks and stops on the first block that is not a body
            // block, which should be the ground.
            BlockPos q = p.below();
            while (region.getBlockState(q).is(ModBlocks.EMBER_VINE_BODY.get())) q = q.below();
            // A tip plus at most four body blocks keeps this distance within 5.
            assertTrue(p.getY() - q.getY() <= 5);
            assertTrue(region.getBlockState(q).isFaceSturdy(region, q, Direction.UP), q.toString());
        }
        assertTrue(tips > 0);

        // Ground of geysers only: no vine.
        BlockPos other = TheEnd.surface((int) patch.cx() - 40, (int) patch.cz() + 40);
        // A 13 by 13 block area centred on the second origin.
        for (BlockPos p : BlockPos.betweenClosed(other.offset(-6, 0, -6), other.offset(6, 0, 6))) {
            // surface gives the first free block, so one below it is the column's top solid block,
            // which becomes a geyser.
            BlockPos top = TheEnd.surface(p.getX(), p.getZ()).below();
            region.setBlock(top, ModBlocks.GEYSER.get().defaultBlockState(), 2);
        }
        // A new recorder starts with no writes, so any vine placed here would show.
        TheEnd.Recorder geysers = new TheEnd.Recorder();
        assertFalse(geysers.place("ember_vines", other, 3L));
        assertTrue(geysers.writes.isEmpty());
    }
}
