package com.telsano.lbb.worldgen.geyser;

import com.telsano.lbb.worldgen.terrain.LbbNoise;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry for geyser clusters in the Amber Barrens.
 *
 * <p>A dome of end rock with roots below ground, optionally a geyser on top of
 * it and magma beneath the geyser. The shape depends only on the seed and the
 * surface heights and solidity reported by {@link World}.
 */
public final class GeyserClusterGen {
    public static final int MAX_UP = 3;    // dome layers above ground at the peak
    public static final int MAX_DOWN = 5;  // roots below ground at the peak
    public static final double MAGMA_CHANCE = 0.3;
    /** Without magma the cluster still has this chance of holding a geyser. */
    public static final double GEYSER_CHANCE = 0.6;
    /** Surface-height sentinel for "nothing to build on here". */
    public static final int NO_SURFACE = Integer.MIN_VALUE;

    private GeyserClusterGen() {}

    /** One dome/root cell. {@code under} = below the surface, else a dome cap. */
    public record Cell(int x, int y, int z, boolean under) {}

    public record Result(List<Cell> rock, List<int[]> magma, int[] geyser, double radius) {}

    /** Read-only slice of the world the footprint scan needs. */
    public interface World {
        /** Surface height of this column, or {@link #NO_SURFACE}. */
        int surface(int x, int z);

        /** Whether the block at this position is not air. */
        boolean solid(int x, int y, int z);
    }

    /** Deterministic random stream seeded per cluster. */
    private static final class Rng {
        long s;

        /**
         * The seed is mixed with a constant so that the cluster stream differs from other uses of
         * the same seed.
         */
        Rng(long seed) { s = LbbNoise.mix(seed ^ 0x1b873593a5a5a5a5L); }

        long next() { return s = LbbNoise.mix(s + 0x9e3779b97f4a7c15L); }

        double unit() { return LbbNoise.unit(next()); }

        /**
         * Returns 0..n-1 when unit() is in [0, 1).
         */
        int nextInt(int n) { return (int) (unit() * n); }

        double range(double a, double b) { return a + (b - a) * unit(); }
    }

    /** One footprint column's dome shape. */
    private record Col(int x, int z, int g, int up, int down, double w) {
        /**
         * A column with up == 0 tops out at g - 1, the ground block itself. Its surface block is
         * then replaced, not capped.
         */
        int top() { return up > 0 ? g + up - 1 : g - 1; }
        int bottom() { return g - down; }
    }

    /**
     * Builds the cluster centred at (cx, cz), or returns null when the centre has
     * no usable surface or the footprint has fewer than 8 columns.
     */
    public static Result generate(World world, int cx, int cz, long seed) {
        Rng r = new Rng(seed);
        int gc = world.surface(cx, cz);
        // The centre surface also sets the reference height; columns more than 3 blocks away from
        // gc are dropped.
        if (gc == NO_SURFACE || gc < 8) return null; // no usable centre surface

        // --- footprint geometry — random draws happen in a fixed order ---
        double radius = r.range(3.0, 6.0); // 3–6 blocks
        double ax = radius * r.range(0.85, 1.3);
        double az = radius * r.range(0.7, 1.0);
        double yaw = r.range(0.0, Math.PI);
        double cs = Math.cos(yaw);
        double sn = Math.sin(yaw);
        long n1 = r.next();  // low-frequency boundary wobble
        long n2 = r.next();  // mid-frequency boundary wobble
        long n3 = r.next();  // peak-height noise
        int peakUp = 1 + r.nextInt(MAX_UP);     // 1..3 blocks above ground at the peak
        int peakDown = 2 + r.nextInt(4);        // 2..5 blocks of root below at the peak

        // Half-width of the scan square, with margin for the noise pushing the rim outward. For
        // example, radius 6 × 1.3 gives ax 7.8; ceil(7.8 × 1.45) + 1 = 13, so a 27×27 scan.
        int ext = (int) Math.ceil(Math.max(ax, az) * 1.45) + 1;
        List<Col> cols = new ArrayList<>();
        for (int dz = -ext; dz <= ext; dz++) {
            for (int dx = -ext; dx <= ext; dx++) {
                int x = cx + dx;
                int z = cz + dz;
                // (u, v) is the offset rotated by yaw and scaled by the ellipse axes; a length of
                // 1 lies on the undisturbed rim.
                double u = (dx * cs + dz * sn) / ax;
                double v = (-dx * sn + dz * cs) / az;
                double n = Math.sqrt(u * u + v * v)
                        + 0.30 * LbbNoise.noise2(x / 4.5, z / 4.5, n1)
                        + 0.12 * LbbNoise.noise2(x / 1.9, z / 1.9, n2);
                if (n >= 1.0) continue; // outside the wobbly footprint
                int g = world.surface(x, z);
                if (g == NO_SURFACE || Math.abs(g - gc) > 3) continue; // sheer drop: hands off
                double w = 1.0 - n; // 1 at centre → 0 at the rim
                double s = LbbNoise.clamp(w * 1.5, 0.0, 1.0);
                // Smoothstep. Since s is w × 1.5, it reaches 1 once w ≥ 2/3. For example, w 0.4
                // gives s 0.6 and smoothstep 0.648.
                s = s * s * (3 - 2 * s);
                double jitter = 0.45 * LbbNoise.noise2(x / 2.2, z / 2.2, n3);
                int up = (int) Math.round(peakUp * s + jitter * s);
                up = Math.max(0, Math.min(MAX_UP, up));
                // Root depth is clamped to at least 1, so every kept column replaces at least one
                // block below ground.
                int down = (int) Math.round(peakDown * Math.pow(LbbNoise.clamp(w * 1.3, 0.0, 1.0), 0.7) + jitter);
                down = Math.max(1, Math.min(MAX_DOWN, down));
                cols.add(new Col(x, z, g, up, down, w));
            }
        }
        if (cols.size() < 8) return null; // too cramped for a cluster

        // --- geyser cell + magma ---
        boolean magma = r.unit() < MAGMA_CHANCE;
        // A magma cluster always wants a geyser; otherwise GEYSER_CHANCE decides.
        // No geyser ⇒ no magma.
        boolean hasGeyser = magma || r.unit() < GEYSER_CHANCE;
        Col geyserCol = null;
        if (hasGeyser) {
            // Pick the most central column that is tall enough and has open air above.
            List<Col> sorted = new ArrayList<>(cols);
            // Sorts by descending w, so the most central column is tried first.
            sorted.sort((a, b) -> Double.compare(b.w, a.w));
            for (Col c : sorted) {
                if (c.w < 0.35) break; // too close to the rim
                // A column of at least 2 cells leaves a rock cell under the geyser for its magma.
                if (c.top() - c.bottom() + 1 < 2) continue; // column too short

                // Needs 8 blocks of air above the column top.
                boolean free = true;
                for (int k = 1; k <= 8 && free; k++) free = !world.solid(c.x, c.top() + k, c.z);
                if (free) { geyserCol = c; break; }
            }
            // If no column qualifies, both flags drop, so magma never exists without a geyser.
            if (geyserCol == null) { hasGeyser = false; magma = false; }
        }

        // --- geometry ---
        List<Cell> rock = new ArrayList<>();
        for (Col c : cols) {
            for (int y = c.bottom(); y <= c.top(); y++) {
                // Cells below the surface height g are buried; those at or above g are caps.
                rock.add(new Cell(c.x, y, c.z, y < c.g));
            }
        }
        List<int[]> magmaCells = new ArrayList<>();
        int[] geyser = null;
        if (hasGeyser) {
            geyser = new int[]{geyserCol.x, geyserCol.top(), geyserCol.z};
            if (magma) {
                magmaCells.add(new int[]{geyserCol.x, geyserCol.top() - 1, geyserCol.z});
                // These draws come after all others, so changing them leaves the footprint and
                // geyser choice unchanged for a given seed.
                int extra = r.nextInt(3);
                for (int i = 0; i < extra; i++) {
                    Col c = cols.get(r.nextInt(cols.size()));
                    // A span of at least 3 keeps the nextInt bound at 2 or more, so y falls in
                    // bottom..top-2.
                    if (c.w < 0.35 || c.top() - c.bottom() < 3) continue;
                    int y = c.bottom() + r.nextInt(c.top() - c.bottom() - 1);
                    // Skips the cell just under the geyser, which is already in the list.
                    if (c != geyserCol || y < c.top() - 1) {
                        magmaCells.add(new int[]{c.x, y, c.z});
                    }
                }
            }
        }
        return new Result(rock, magmaCells, geyser, radius);
    }
}
