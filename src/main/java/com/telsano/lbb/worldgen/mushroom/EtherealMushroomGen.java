package com.telsano.lbb.worldgen.mushroom;

import com.telsano.lbb.worldgen.terrain.LbbNoise;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * PURE giant ("mega") ethereal mushroom model (no Minecraft types).
 *
 *   stem = a column rising from the origin, pushed sideways by a lean that grows with the
 *   square of the height (so it curves) plus a slow wobble; one block wide, a plus-shaped
 *   trunk for TALL. It carries on inside the hollow cap up to the cap's shell.
 *
 *   cap = a hollow shell over a half-ellipsoid (a dome or a flatter umbrella) centred on
 *   the stem top, with a wavy outline and a rim hanging 0..3 blocks below its base.
 *
 * Every cell lies within 44 blocks above the origin (TALL reaches at most 41). The same
 * seed and size always give the same cells.
 */
public final class EtherealMushroomGen {

    /**
     * The ordinal indexes the per-size tables below, so reordering the constants changes every
     * mushroom.
     */
    public enum Size { SMALL, MEDIUM, TALL }

    /** One block in world coordinates; cap == false is the stem. */
    public record Cell(int x, int y, int z, boolean cap) {}

    public record Result(List<Cell> cells) {}

    /** The game access the generator needs. */
    public interface World {
        /** True where a block may be placed (air or replaceable). */
        boolean free(int x, int y, int z);
    }

    // Per size (SMALL, MEDIUM, TALL): stem height min + span, cap radius min + span, max lean,
    // mean rim drop, stem radius (0.5 = one block, 1.0 = plus shape).
    private static final int[] STEM_MIN = {4, 9, 24}, STEM_SPAN = {3, 5, 11};
    /**
     * Cap radius ranges: SMALL 2.2..3.2, MEDIUM 3.5..5.0, TALL 5.5..8.0.
     */
    private static final double[] R_MIN = {2.2, 3.5, 5.5}, R_SPAN = {1.0, 1.5, 2.5};
    private static final double[] LEAN = {0.8, 2.0, 3.5}, DROP = {0.6, 1.2, 1.8}, TRUNK = {0.5, 0.5, 1.0};

    private EtherealMushroomGen() {}

    /**
     * A mushroom standing on (x, y - 1, z), or null when any of its cells is not free.
     */
    public static Result generate(World world, int x, int y, int z, long seed, Size size) {
        // The order of the draws below is part of the output for a given seed.
        Random r = new Random(LbbNoise.mix(seed ^ 0x3C6EF372FE94F82BL));
        // Same ordinal as Size, used to index every table.
        int s = size.ordinal();
        // Stem height SMALL 4..6, MEDIUM 9..13, TALL 24..34.
        int stemH = STEM_MIN[s] + r.nextInt(STEM_SPAN[s]);
        double capR = R_MIN[s] + R_SPAN[s] * r.nextDouble();
        // A height of 0.6 to 0.85 times the radius: from a flat umbrella to a rounded dome.
        double capH = capR * (0.6 + 0.25 * r.nextDouble());
        // 6.283 is roughly a full turn in radians; lean is 0..LEAN[s] blocks.
        double lean = LEAN[s] * r.nextDouble(), dir = r.nextDouble() * 6.283, wob = r.nextDouble() * 6.283;
        double p1 = r.nextDouble() * 6.283, p2 = r.nextDouble() * 6.283, p3 = r.nextDouble() * 6.283;
        double trunk = TRUNK[s];

        // Insertion order keeps the output deterministic; the first owner of a position keeps it.
        Map<Long, Cell> cells = new LinkedHashMap<>();

        // ---- stem below the cap ---------------------------------------------------------------
        int cx = x, cz = z;
        for (int k = 0; k < stemH; k++) {
            // f runs from 0 up to just below 1, so the lean and sway peak in the last layer.
            double f = k / (double) stemH;
            // Example: lean 2 at f = 0.5 gives off = 0.5; the sideways sway never exceeds 0.35
            // blocks.
            double off = lean * f * f, side = 0.35 * f * Math.sin(f * 5.0 + wob);
            // (off, side) is rotated by dir, so the stem curves toward a random compass direction.
            int tx = x + (int) Math.round(Math.cos(dir) * off - Math.sin(dir) * side);
            int tz = z + (int) Math.round(Math.sin(dir) * off + Math.cos(dir) * side);
            // One axis moves by one per layer, and a shifted layer also keeps the old centre, so
            // consecutive layers always share a face.
            int px = cx, pz = cz;
            // At most one block per layer, x before z, so a wide lean shows up over several
            // layers.
            if (tx != cx) cx += Integer.signum(tx - cx);
            else if (tz != cz) cz += Integer.signum(tz - cz);
            disk(cells, cx, y + k, cz, trunk);
            if (px != cx || pz != cz) disk(cells, px, y + k, pz, trunk);
        }

        // ---- cap: a heightfield shell; each column is filled down to its lowest neighbour's
        // top, so neighbouring columns always share a face, and edge columns go on below the
        // base as the rim ----
        int base = y + stemH, ext = (int) Math.ceil(capR * 1.12) + 1, w = 2 * ext + 1;
        // ext covers the 11% outline swell plus one ring that is always -1, e.g. capR 3 gives ext
        // 5 and w 11.
        int[][] top = new int[w][w];
        for (int i = 0; i < w; i++) {
            for (int k = 0; k < w; k++) {
                double d = Math.hypot(i - ext, k - ext), th = Math.atan2(k - ext, i - ext);
                // Wavy outline: the radius swings by up to 11% with the angle.
                double rt = capR * (1 + 0.07 * Math.sin(3 * th + p1) + 0.04 * Math.sin(5 * th + p2));
                // -1 = outside the outline; inside, the height of a half-ellipsoid (capH at the centre).
                top[i][k] = d <= rt ? (int) (capH * Math.sqrt(1 - (d / rt) * (d / rt))) : -1;
            }
        }
        // The outer ring is skipped; it is always outside, so every neighbour lookup stays in the
        // array.
        for (int i = 1; i < w - 1; i++) {
            for (int k = 1; k < w - 1; k++) {
                if (top[i][k] < 0) continue;
                int out = Math.min(Math.min(top[i + 1][k], top[i - 1][k]), Math.min(top[i][k + 1], top[i][k - 1]));
                // A column never starts above its lowest neighbour's top, so steps in the dome
                // leave no gaps.
                int lo = Math.min(top[i][k], out);
                if (out < 0) {
                    // An edge column: the rim hangs DROP +- 0.8 blocks, varying with the angle.
                    double th = Math.atan2(k - ext, i - ext);
                    // Example: MEDIUM, DROP 1.2 +- 0.8, gives 0.4..2.0, rounded to a drop of 0..2;
                    // negative drops clamp to 0.
                    lo = -Math.max(0, (int) Math.round(DROP[s] + 0.8 * Math.sin(4 * th + p3)));
                }
                // The cap is centred on the final stem column (cx, cz), not on the origin.
                for (int dy = lo; dy <= top[i][k]; dy++) put(cells, new Cell(cx + i - ext, base + dy, cz + k - ext, true));
            }
        }

        // ---- stem inside the hollow, up to the shell ------------------------------------------
        for (int dy = 0; ; dy++) {
            // Above the lower stem, a taken centre can only be the cap's shell.
            if (cells.containsKey(key(cx, base + dy, cz))) break;
            // The centre column always has at least one cap cell, so this loop always ends.
            disk(cells, cx, base + dy, cz, trunk);
        }

        // One blocked cell rejects the whole mushroom, so callers never get a partial one.
        for (Cell c : cells.values()) if (!world.free(c.x(), c.y(), c.z())) return null;
        return new Result(new ArrayList<>(cells.values()));
    }

    /** Stem cells of one layer: the disk of radius rad around (x, z), skipping taken positions. */
    private static void disk(Map<Long, Cell> cells, int x, int y, int z, double rad) {
        // rad 0.5 gives a single cell; rad 1.0 gives the centre plus its four sides, as corners
        // (distance squared 2) fall outside.
        int e = (int) rad;
        for (int dx = -e; dx <= e; dx++) {
            for (int dz = -e; dz <= e; dz++) {
                if (dx * dx + dz * dz <= rad * rad) put(cells, new Cell(x + dx, y, z + dz, false));
            }
        }
    }

    private static void put(Map<Long, Cell> cells, Cell c) {
        // Stem cells come first, so where stem and cap overlap, the cell stays stem.
        cells.putIfAbsent(key(c.x(), c.y(), c.z()), c);
    }

    /** 20 bits per axis; positions of one mushroom never collide. */
    private static long key(int x, int y, int z) {
        // Masking keeps negative coordinates inside their 20 bits.
        return ((long) (x & 0xFFFFF) << 40) | ((long) (y & 0xFFFFF) << 20) | (z & 0xFFFFF);
    }
}
