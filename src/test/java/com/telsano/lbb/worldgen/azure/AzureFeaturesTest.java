package com.telsano.lbb.worldgen.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.worldgen.TheEnd;
import com.telsano.lbb.worldgen.terrain.PatchInfo;

import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import org.junit.jupiter.api.Test;

/** lbb:azure_pool and lbb:azure_crater_ring on an azure_gardens patch, and nowhere else. */
class AzureFeaturesTest {

    /**
     * Tries origins around the patch centre (stepping by {@code step} along one axis per row) until the
     * feature, placed as the End has it, writes something; the same call seen as amber_barrens writes nothing.
     * {@code likely} skips origins where the feature's own planner, on the bare terrain, finds nothing.
     */
    private static TheEnd.Recorder placeSomewhere(String feature, int dx, int dz, BiPredicate<Integer, Integer> likely) {
        // The azure patch nearest the origin.
        PatchInfo patch = TheEnd.patches(0).get(0);
        for (int i = 0; i < 400; i++) {
            // A 20x20 grid 4 blocks apart, an 80x80 square from the offset centre; for example, i
            // = 21 tries +4, +4.
            int x = (int) patch.cx() + dx + 4 * (i % 20), z = (int) patch.cz() + dz + 4 * (i / 20);
            if (!likely.test(x, z)) continue;
            BlockPos origin = TheEnd.surface(x, z);
            // Each tried origin is checked as amber first, with the same seed i as the real
            // placement.
            TheEnd.Recorder elsewhere = new TheEnd.Recorder(TheEnd.AMBER);
            assertFalse(elsewhere.place(feature, origin, i));
            assertTrue(elsewhere.writes.isEmpty());
            TheEnd.Recorder region = new TheEnd.Recorder();
            // Every try gets a fresh region, so the returned writes come from the successful
            // placement alone.
            if (region.place(feature, origin, i)) return region;
        }
        throw new AssertionError("no " + feature + " placed");
    }

    /** Water two deep in each pool column, air above it and solid ground under it; every water block has its tick. */
    @Test
    void azurePool() {
        TheEnd.Recorder region = placeSomewhere("azure_pool", 0, 0, (x, z) -> {
            AzurePoolGen.World bare = new AzurePoolGen.World() {
                @Override public int top(int x1, int z1) { return TheEnd.bareTop(x1, z1); }
                @Override public boolean solid(int x1, int y, int z1) { return TheEnd.solid(x1, y, z1); }
            };
            // The planner runs with seed 0, not the placement seed i; it only filters out origins
            // and is not the placement itself.
            return AzurePoolGen.generate(bare, x, z, 0L) != null;
        });
        int columns = 0;
        for (Map.Entry<BlockPos, BlockState> w : region.writes.entrySet()) {
            BlockPos p = w.getKey();
            if (!w.getValue().is(Blocks.WATER)) continue;
            // Water ticks are checked on the level, because Recorder records only block ticks.
            assertTrue(TheEnd.level().getFluidTicks().hasScheduledTick(p, Fluids.WATER));
            // Only the upper water of a stacked pair is counted, so each column counts once.
            if (!region.getBlockState(p.below()).is(Blocks.WATER)) continue;
            columns++;
            assertTrue(region.getBlockState(p.above()).isAir(), p.toString());
            BlockState floor = region.getBlockState(p.below(2));
            assertTrue(!floor.isAir() && !floor.is(Blocks.WATER), p.toString());
        }
        // Every water write belongs to a column two deep; for example, 12 columns means 24 water
        // writes.
        assertEquals(region.writes.values().stream().filter(s -> s.is(Blocks.WATER)).count(), 2L * columns);
        assertTrue(columns >= 12);
    }

    /** A flat plateau of radius 9 over ground 3 lower: only the interior counts as uneven, so every seed makes a pool. */
    @Test
    void lowerBorderOnlyLowersTheWater() {
        AzurePoolGen.World plateau = new AzurePoolGen.World() {
            // A disc of radius 9 at height 64; (9, 0) lies on it, while (7, 7) at 9.9 lies on the
            // ground at 61.
            @Override public int top(int x, int z) { return Math.hypot(x, z) <= 9 ? 64 : 61; }
            @Override public boolean solid(int x, int y, int z) { return y <= top(x, z); }
        };
        for (long seed = 0; seed < 400; seed++) {
            AzurePoolGen.Result pool = AzurePoolGen.generate(plateau, 0, 0, seed);
            // 63 is one below the plateau's top, and 400 seeds cover the random choices.
            assertTrue(pool != null && pool.waterY() <= 63, "seed " + seed);
        }
    }

    /** Pieces of end rock (plain, polished or cracked, some slabs) stand one or two high on the ground. */
    @Test
    void craterRing() {
        // Offset -80, -80, so the grid runs from -80 to -4 on each axis around the centre.
        TheEnd.Recorder region = placeSomewhere("azure_crater_ring", -80, -80,
                (x, z) -> CraterRingGen.generate(TheEnd::bareTop, x, z, 0L) != null);
        List<?> kinds = List.of(ModBlocks.END_ROCK.get(), ModBlocks.END_ROCK_SLAB.get(), ModBlocks.POLISHED_END_ROCK.get(),
                ModBlocks.POLISHED_END_ROCK_SLAB.get(), ModBlocks.CRACKED_POLISHED_END_ROCK.get(),
                ModBlocks.CRACKED_POLISHED_END_ROCK_SLAB.get());
        for (Map.Entry<BlockPos, BlockState> w : region.writes.entrySet()) {
            assertTrue(kinds.contains(w.getValue().getBlock()), w.toString());
            BlockPos ground = w.getKey().below();
            // A piece standing on another written piece steps down once more. Ground that was
            // itself written then fails, which caps a piece at two high.
            if (region.writes.containsKey(ground)) ground = ground.below();
            assertTrue(!region.getBlockState(ground).isAir() && !region.writes.containsKey(ground), w.toString());
        }
    }
}
