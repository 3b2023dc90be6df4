/*
 * Checks that a citrine geode appears where GeodePlan assigns one on an amber patch and not
 * elsewhere. The test takes the nearest amber patch from TheEnd, uses the first slot GeodePlan
 * plans for it, and confirms that the chunk centre reads as amber_barrens. It then shows that a
 * Recorder forced to mossy_expanse writes nothing. Finally it generates the chunk in the shared
 * level and counts citrine blocks, budding citrine and buds around it, checking what each bud
 * rests on.
 */
package com.telsano.lbb.worldgen.geode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.worldgen.TheEnd;
import com.telsano.lbb.worldgen.terrain.PatchInfo;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** lbb:citrine_geode, placed by the End's own decoration of an amber_barrens chunk. */
class CitrineGeodeFeatureTest {

    @Test
    void geodeInItsPlannedAmberChunk() {
        ServerLevel level = TheEnd.level();
        PatchInfo patch = TheEnd.patches(1).get(0);
        // Only the first planned slot is used; get(0) throws if the plan for this patch is empty.
        GeodePlan.Slot slot = GeodePlan.planFor(patch, TheEnd.source().knownSalt(), 36, 108).get(0);
        // Chunk coordinates times 16 give the chunk's first block, so chunkX 5 gives x0 80 and x0
        // + 8 is the chunk's middle column, 88.
        int x0 = slot.chunkX() * 16, z0 = slot.chunkZ() * 16;
        assertEquals(TheEnd.AMBER, TheEnd.biome(x0 + 8, 64, z0 + 8));

        // The same chunk seen as another biome gets nothing.
        TheEnd.Recorder elsewhere = new TheEnd.Recorder(TheEnd.MOSS);
        assertFalse(elsewhere.place("citrine_geode", TheEnd.surface(x0 + 8, z0 + 8), 1L));
        assertTrue(elsewhere.writes.isEmpty());

        // Asking the shared level for the chunk makes it generate, and the End's decoration places
        // the geode there.
        level.getChunk(slot.chunkX(), slot.chunkZ());
        int citrine = 0, budding = 0, buds = 0;
        // The box is the slot's chunk plus one chunk on every side, 48 by 48 columns, from y 20 to
        // 120.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(x0 - 16, 20, z0 - 16), new BlockPos(x0 + 31, 120, z0 + 31))) {
            BlockState s = level.getBlockState(p);
            if (s.is(ModBlocks.CITRINE_BLOCK.get())) citrine++;
            if (s.is(ModBlocks.BUDDING_CITRINE.get())) budding++;
            if (s.is(ModBlocks.SMALL_CITRINE_BUD.get()) || s.is(ModBlocks.MEDIUM_CITRINE_BUD.get())
                    || s.is(ModBlocks.LARGE_CITRINE_BUD.get()) || s.is(ModBlocks.CITRINE_CLUSTER.get())) {
                buds++;
                // A bud points away from the citrine it grows on.
                BlockState support = level.getBlockState(p.relative(s.getValue(AmethystClusterBlock.FACING).getOpposite()));
                assertTrue(support.is(ModBlocks.CITRINE_BLOCK.get()) || support.is(ModBlocks.BUDDING_CITRINE.get()), p.toString());
            }
        }
        assertTrue(citrine > 20 && budding > 0 && buds > 0, citrine + " " + budding + " " + buds);
    }
}
