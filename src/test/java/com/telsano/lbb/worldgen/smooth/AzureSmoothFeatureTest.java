package com.telsano.lbb.worldgen.smooth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.worldgen.TheEnd;
import com.telsano.lbb.worldgen.terrain.PatchInfo;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** lbb:azure_smooth evens out the 1-2 block steps of an azure_gardens chunk, and nothing elsewhere. */
class AzureSmoothFeatureTest {

    /** Surface heights (first free y) of the chunk's columns with a border of one. */
    private static int[][] heights(int x0, int z0) {
        // Index i stands for x = x0 - 1 + i, so [1][1] is the chunk's corner column and rows 0 and
        // 17 are the border.
        int[][] h = new int[18][18];
        for (int i = 0; i < 18; i++) for (int k = 0; k < 18; k++) h[i][k] = TheEnd.surface(x0 - 1 + i, z0 - 1 + k).getY();
        return h;
    }

    /** Columns of the chunk standing 1 or 2 off the median of their 3x3 neighbourhood. */
    private static int steps(int[][] h) {
        int n = 0;
        for (int i = 1; i < 17; i++) {
            for (int k = 1; k < 17; k++) {
                int[] v = new int[9];
                // a / 3 and a % 3 walk the 3x3 block around (i, k); after sorting, v[4] is the
                // median of the nine.
                for (int a = 0; a < 9; a++) v[a] = h[i - 1 + a / 3][k - 1 + a % 3];
                Arrays.sort(v);
                int d = Math.abs(h[i][k] - v[4]);
                if (d == 1 || d == 2) n++;
            }
        }
        return n;
    }

    @Test
    void smoothsStepsOfAnAzureChunk() {
        PatchInfo patch = TheEnd.patches(0).get(0);
        // & ~15 rounds down to a chunk corner, negatives too: 101 gives 96, -5 gives -16.
        int x0 = ((int) patch.cx() + 96) & ~15, z0 = ((int) patch.cz() - 96) & ~15;
        // A chunk whose bare terrain has steps to smooth, by the feature's own planner.
        for (int i = 0; SurfaceSmoothGen.compute(TheEnd::bareTop, x0, z0).size() < 8; i++, x0 += 16) assertTrue(i < 8);
        BlockPos origin = TheEnd.surface(x0 + 8, z0 + 8);
        TheEnd.Recorder elsewhere = new TheEnd.Recorder(TheEnd.AMBER);
        assertFalse(elsewhere.place("azure_smooth", origin, 1L));
        assertTrue(elsewhere.writes.isEmpty());

        int[][] before = heights(x0, z0);
        BlockState[][] surface = new BlockState[16][16];
        for (int i = 0; i < 16; i++) for (int k = 0; k < 16; k++) {
            // before[i + 1][k + 1] - 1 is the top block of column (i, k), kept for comparing after
            // placement.
            surface[i][k] = TheEnd.level().getBlockState(new BlockPos(x0 + i, before[i + 1][k + 1] - 1, z0 + k));
        }
        assertTrue(new TheEnd.Recorder().place("azure_smooth", origin, 1L));
        int[][] after = heights(x0, z0);
        int changed = 0;
        for (int i = 0; i < 16; i++) {
            for (int k = 0; k < 16; k++) {
                int from = before[i + 1][k + 1], to = after[i + 1][k + 1];
                if (from == to) continue;
                changed++;
                // Each of the two median passes moves a column by 1 or 2 at most.
                assertTrue(Math.abs(to - from) <= 4, from + " -> " + to);
                // The surface block stays on top, over solid ground.
                int x = x0 + i, z = z0 + k;
                assertEquals(surface[i][k], TheEnd.level().getBlockState(new BlockPos(x, to - 1, z)));
                // Solid from under the lower of the old and new tops up to the new one, so raising
                // fills and lowering leaves no hole.
                for (int y = Math.min(from, to) - 1; y < to; y++) assertFalse(TheEnd.level().getBlockState(new BlockPos(x, y, z)).isAir());
            }
        }
        assertTrue(changed >= 8);
        assertTrue(steps(after) < steps(before), steps(before) + " -> " + steps(after));
    }
}
