package com.telsano.lbb.worldgen.terrain;

import java.util.function.ToDoubleBiFunction;

/**
 * Terrain “clearings” for the Lbb dimension: the single-biome canvas broken into wide-open
 * regions, each carrying its own Lbb terrain style (the world reads as different bioms because its
 * shape changes, not its colour).
 *
 * <p>The world tiles into coarse cells; ~{@value #PATCH_CHANCE} of them host a clearing at a
 * jittered point (so patches never align on an obvious grid and vary in spacing and size),
 * and a low-frequency domain wobble warps each boundary so edges stay organic. {@link #query}
 * resolves which clearing claims a column and its signed effective distance to that clearing's rim.
 */
public final class LbbPatches {

    /** Coarse clearing-grid pitch: how often cells are visited when looking for a host, not how big a clearing is. */
    public static final int CELL_SIZE = 1200;
    /** Chance a cell hosts a clearing (evaluated exactly once per cell, so exactly deterministic). Not every cell has one, so spacing is irregular. */
    public static final double PATCH_CHANCE = 0.65;

    /** Minimum clearing radius, used when a cell hosts one. */
    public static final double RADIUS_MIN = 200.0;
    /** Maximum clearing radius. */
    public static final double RADIUS_MAX = 330.0;

    /** Domain-wobble amplitude: the boundary is displaced up to this far, so edges meander instead of reading as circles. */
    public static final double WOBBLE = 60.0;
    /** Wobble noise wavelength (in blocks). Large relative to the wobble amplitude so the warp makes broad, sweeping curves. */
    public static final double WOBBLE_SCALE = 110.0;

    private LbbPatches() {}

    /**
     * Derives the patch salt as a deterministic function of the sampled terrain itself: hashing
     * the sampler's value at a few fixed sample points, so changing the terrain reshuffles the
     * clearings.
     */
    public static long saltFrom(ToDoubleBiFunction<Integer, Integer> sampler) {
        // The start constant and mix chain fix the result for a given sampler; every one of the 24
        // sampled values feeds the hash, so a change in any of them changes the salt.
        long h = 0x9E3779B97F4A7C15L;
        for (int i = 0; i < 24; i++) {
            // The step is pi/12, so the 24 samples sweep one full turn.
            double ang = i * (Math.PI / 12);          // fan the samples around the map
            // Radius cycles through 1500, 1850, 2200, 2550, 2900 and 3250 blocks; the cast to int
            // truncates toward zero.
            double rad = 1500 + (i % 6) * 350;
            int px = (int) (Math.cos(ang) * rad);
            int pz = (int) (Math.sin(ang) * rad);
            double v = sampler.applyAsDouble(px, pz);
            h = LbbNoise.mix(h ^ Double.doubleToLongBits(v));
        }
        return h;
    }

    /**
     * Resolves the patch (if any) for column {@code (x, z)}, as seen from a {@code count}-entry
     * relief palette. {@code null} when the column is not inside any patch.
     */
    public static PatchInfo query(int x, int z, long salt, int count) {
        // An empty palette has no index to hand out, so no column belongs to a patch.
        if (count <= 0) return null;
        int cellX = Math.floorDiv(x, CELL_SIZE);
        int cellZ = Math.floorDiv(z, CELL_SIZE);
        // Edges wobble organically: one shared warp displaces the boundary of every candidate patch.
        double warp = WOBBLE * valueNoise(x / WOBBLE_SCALE, z / WOBBLE_SCALE, salt);

        // Several patches can cover a column. Resolve to the one with the lowest effective
        // distance (warped distance to its centre minus its radius).
        PatchInfo best = null;
        // Starting at zero means a column outside every rim (edge >= 0) returns null.
        double bestEdge = 0;              // only a negative effective distance can win
        // Only the 3x3 neighbourhood is scanned. That is enough because a disc never reaches past
        // its own cell: the centre is kept at least RADIUS_MAX + WOBBLE from each cell side.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int cx = cellX + dx, cz = cellZ + dz;
                long h = cellHash(cx, cz, salt);
                if (LbbNoise.unit(h) >= PATCH_CHANCE) continue;             // this cell stays open plain
                // margin is 390, leaving a 1200 - 780 = 420 block span for the centre inside each
                // cell.
                double margin = RADIUS_MAX + WOBBLE;                        // keep centres inside the cell
                // Each of salts h+1 to h+4 draws one independent property from the same cell hash,
                // so a patch's position, size and index stay fixed.
                double cx0 = cx * (double) CELL_SIZE + margin + LbbNoise.unit(LbbNoise.mix(h + 1)) * (CELL_SIZE - 2 * margin);
                double cz0 = cz * (double) CELL_SIZE + margin + LbbNoise.unit(LbbNoise.mix(h + 2)) * (CELL_SIZE - 2 * margin);
                double radius = RADIUS_MIN + LbbNoise.unit(LbbNoise.mix(h + 3)) * (RADIUS_MAX - RADIUS_MIN);
                // The warp is added after the hypot, so a positive warp shrinks every patch at
                // this column and a negative one grows it.
                double edge = Math.hypot(x - cx0, z - cz0) + warp - radius;
                if (edge < bestEdge) {
                    bestEdge = edge;
                    // floorMod keeps the index in [0, count) even when the mixed hash is negative.
                    int index = Math.floorMod(LbbNoise.mix(h + 4), count);
                    best = new PatchInfo(index, cx0, cz0, radius, edge, h);
                }
            }
        }
        return best;
    }

    /** The cell's own deterministic hash (host decision + position + flavour), reproducible per patch. */
    private static long cellHash(int cx, int cz, long salt) {
        // The constant added to cz keeps the x and z terms from mixing identically, so cell (a, b)
        // and cell (b, a) get different hashes.
        return LbbNoise.mix(salt ^ LbbNoise.mix(cx * 7146057691288625177L) ^ LbbNoise.mix(cz * -7046029254386353131L + 0x1234567L));
    }

    /** Smooth, edge-following boundary wobble: bilinear value noise in {@code [-1, 1]}. */
    private static double valueNoise(double x, double z, long salt) {
        int x0 = (int) Math.floor(x), z0 = (int) Math.floor(z);
        double tx = x - x0, tz = z - z0;
        // Smoothstep easing gives the interpolation a zero slope at lattice points, so the wobble
        // has no creases along cell lines.
        tx = tx * tx * (3 - 2 * tx);
        tz = tz * tz * (3 - 2 * tz);
        double a = lat(x0, z0, salt),   b = lat(x0 + 1, z0, salt);
        double c = lat(x0, z0 + 1, salt), d = lat(x0 + 1, z0 + 1, salt);
        double top = a + (b - a) * tx;
        double bot = c + (d - c) * tx;
        return top + (bot - top) * tz;
    }

    private static double lat(int ix, int iz, long salt) {
        // Maps the hashed lattice value from [0, 1) onto [-1, 1).
        return LbbNoise.unit(LbbNoise.mix(salt + 0x51ED270BL + ix * 7146057691288625177L + iz * -7046029254386353131L)) * 2 - 1;
    }
}
