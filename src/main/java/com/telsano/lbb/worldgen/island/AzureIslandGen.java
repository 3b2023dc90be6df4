package com.telsano.lbb.worldgen.island;

import com.telsano.lbb.worldgen.mushroom.EtherealMushroomGen;
import com.telsano.lbb.worldgen.terrain.LbbNoise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.Set;

/**
 * PURE skyland model (no Minecraft types): small irregular floating islands.
 *
 *   silhouette = a seed-driven polar radius field, built ONCE as a sum of low-frequency
 *   sinusoids (harmonics of order 2, 3 and 5) and scaled so it never exceeds MAX_R.
 *
 *   body = per column a top height (a low dome plus noise) and a bottom depth (tapered
 *   from an off-centre apex, plus noise and a few gaussian stalactite bumps), smoothed
 *   and capped at MAX_THICK.
 *
 * The island sits at least 8 above the highest probed terrain point (origin plus three
 * rings around it). All columns are precomputed into a {column -> {top, bottom}} map.
 * One cell = at most one island.
 */
public final class AzureIslandGen {

    /** Sentinel returned by World.top when no surface is available. */
    public static final int NO_SURFACE = Integer.MIN_VALUE;

    /** Cell size in blocks. */
    public static final int CELL = 32;
    /** Island origins stay this far inside the cell so outlines never reach a neighbour's. */
    public static final int MARGIN = 11;
    /** Chance that a cell holds an island. */
    public static final double CHANCE = 0.50;

    /** Chance that an island hosts a mushroom. */
    public static final double MUSHROOM_CHANCE = 0.30;

    /** Max island radius. */
    public static final double MAX_R = 9.6;

    /** Highest allowed probed ground surface under an island. */
    public static final int FLOOR_MAX = 55;
    /** Max relief of the probed ground. */
    public static final int FLAT_MAX = 6;
    /** Max column thickness of the island body. */
    public static final int MAX_THICK = 12;
    /** Probe distance in blocks. */
    public static final int PROBE = 13;

    private AzureIslandGen() {}

    /** The game access the generator needs. */
    public interface World {
        /** Top surface height, or NO_SURFACE when unavailable. */
        int top(int x, int z);
    }

    /** One solid cell; grass marks the top block of its column. */
    public record Cell(int x, int y, int z, boolean grass) {}

    /** One root-carpet block: attachment-face bitmask in {down,up,north,south,west,east} order. */
    public record Root(int x, int y, int z, int mask) {}

    /** One island: solid cells, column map, outline and an optional mushroom. */
    public static final class Island {
        public int cx, cz, baseY;
        public final List<Cell> cells = new ArrayList<>();
        public boolean mushroom; public int mx, my, mz; public long mushSeed; public EtherealMushroomGen.Size size;
        /** Mushroom-only: root-carpet seed. */
        public long rootSeed;
        /** Vertical extent (inclusive) of the body. */
        public int minY, maxY;
        /** (dx,dz) -> {top, bot} relative to baseY. */
        final Map<Long, int[]> cols = new HashMap<>();
        /** The silhouette field: { R, a2,p2, a3,p3, a5,p5 } -> radius(theta). */
        double[] outline; double maxRadius;
    }

    public static long cellHash(long worldSeed, int cellX, int cellZ) {
        return LbbNoise.mix(worldSeed ^ LbbNoise.mix(cellX * 7146057691288625177L + 21L)
                ^ LbbNoise.mix(cellZ * 0x9E3779B97F4A7C15L + 119L));
    }

    /** Island origin for a cell, or null when the cell has none. */
    public static int[] candidate(long worldSeed, int cellX, int cellZ) {
        long h = cellHash(worldSeed, cellX, cellZ);
        // Half of all cells pass this test, matching CHANCE; cellHash is fed back in later with
        // fixed offsets so each property of one cell draws an independent value.
        if (LbbNoise.unit(h) >= CHANCE) return null;
        int span = CELL - 2 * MARGIN;
        // With CELL 32 and MARGIN 11 the span is 10, so the origin offset is 11..21 inside the
        // cell; since MAX_R is 9.6, outlines from neighbouring cells stay apart.
        int cx = cellX * CELL + MARGIN + (int) (LbbNoise.unit(LbbNoise.mix(h + 1)) * (span + 1));
        int cz = cellZ * CELL + MARGIN + (int) (LbbNoise.unit(LbbNoise.mix(h + 2)) * (span + 1));
        return new int[] {cx, cz};
    }

    /**
     * Each coordinate is shifted by 1024 and given 20 bits; this only stays collision-free for
     * offsets between -1024 and about 1047551, which island-relative offsets satisfy.
     */
    private static long key2(int a, int b) { return ((long) (a + 1024) << 20) | (b + 1024); }

    private static long key3(int x, int y, int z) {
        // Same 20-bit packing across three axes; y is island-relative in callers, so absolute y is
        // never packed here.
        return ((long) (x + 1024) << 40) | ((long) (y + 1024) << 20) | (z + 1024);
    }

    /** Outline radius at angle t: R modulated by harmonics of order 2, 3 and 5. */
    private static double outlineR(double[] p, double t) {
        // The amplitudes sum to at most 0.10+0.20+0.14+... (below 0.5), so the factor stays
        // positive and the radius never reaches zero.
        return p[0] * (1 + p[1] * Math.sin(2 * t + p[2]) + p[3] * Math.sin(3 * t + p[4])
                + p[5] * Math.sin(5 * t + p[6]));
    }

    /** Generate one island, or null when the ground is missing, too high or too uneven,
     * or the body would be too small. */
    public static Island generate(World w, int cx, int cz, long cellHash) {
        // Any probe with no surface rejects the island, so it is never placed over void or
        // unloaded terrain.
        int g0 = w.top(cx, cz);
        if (g0 == NO_SURFACE) return null;
        int gmin = g0, gmax = g0;
        // Probe the ground at the origin and on three rings around it.
        for (int ring = 0; ring < 3; ring++) {
            double rad = ring == 0 ? 5 : ring == 1 ? 10 : 14;
            for (int i = 0; i < 8; i++) {
                // The 0.39 per-ring twist staggers the eight probes of each ring so they do not
                // line up on the same spokes.
                double a = i * Math.PI / 4 + ring * 0.39;
                int t = w.top(cx + (int) Math.round(Math.cos(a) * rad), cz + (int) Math.round(Math.sin(a) * rad));
                if (t == NO_SURFACE) return null;
                gmin = Math.min(gmin, t);
                gmax = Math.max(gmax, t);
            }
        }
        // The ground must stay low (at most FLOOR_MAX) and flat (relief at most FLAT_MAX) across
        // all 25 probes.
        if (gmax > FLOOR_MAX || gmax - gmin > FLAT_MAX) return null;

        // A fixed seed derived from the cell makes the island shape reproducible; the order of
        // nextDouble calls below is part of that output.
        Random r = new Random(LbbNoise.mix(cellHash + 3));
        Island isl = new Island(); isl.cx = cx; isl.cz = cz;

        // ---- silhouette: radius field sampled ONCE over the whole polar plane -------------------
        double R = 5.8 + 3.0 * Math.pow(r.nextDouble(), 0.8);
        double[] f = {R,
                0.10 + 0.10 * r.nextDouble(), r.nextDouble() * 6.283,   // order-2 harmonic
                0.05 + 0.09 * r.nextDouble(), r.nextDouble() * 6.283,   // order-3 harmonic
                0.02 + 0.04 * r.nextDouble(), r.nextDouble() * 6.283};  // order-5 harmonic
        // rescale so the sampled outline never exceeds MAX_R
        double rmax = 0;
        // The outline is checked at 72 angles, 5 degrees apart, so MAX_R is kept at those samples;
        // between samples the radius can slightly exceed it.
        for (int i = 0; i < 72; i++) rmax = Math.max(rmax, outlineR(f, i * Math.PI / 36.0));
        if (rmax > MAX_R) f[0] *= MAX_R / rmax;
        isl.outline = f;
        // f[0] has already been scaled, so the true sampled maximum now equals min(MAX_R, rmax).
        isl.maxRadius = Math.min(MAX_R, rmax);

        // ---- body fields -------------------------------------------------------------------
        double depthMax = 6.0 + 3.0 * r.nextDouble();         // depth at the apex
        double tEdge = 1.0 + 1.0 * r.nextDouble();            // dome height of the top
        double shape = 0.75 + 0.35 * r.nextDouble();          // taper exponent of the depth
        // the apex (thickest spot) is offset from the centre so the underside is asymmetric
        double apexA = r.nextDouble() * 6.283, apexD = r.nextDouble() * 0.22;
        // The offset is at most 0.22 of R, so the apex always stays well inside the outline.
        double ax = Math.cos(apexA) * apexD * R, az = Math.sin(apexA) * apexD * R;
        long ns = LbbNoise.mix(cellHash + 5);
        int nSpikes = r.nextInt(3);
        double[][] spikes = new double[nSpikes][4];           // {dx, dz, sigma, weight}: gaussian depth bumps
        for (int i = 0; i < nSpikes; i++) {
            double a = r.nextDouble() * 6.283, d = r.nextDouble() * 0.55 * R;
            spikes[i] = new double[] {Math.cos(a) * d, Math.sin(a) * d, 0.9 + 0.7 * r.nextDouble(),
                    1.0 + 1.0 * r.nextDouble()};
        }

        // With MAX_R 9.6 the extent is 11 and the grid is 23x23, leaving a border of empty cells
        // that lets the smoothing and 3x3 checks skip bounds tests.
        int extent = (int) Math.ceil(MAX_R) + 1;
        int size = 2 * extent + 1;
        int[][] top = new int[size][size], bot = new int[size][size];
        boolean[][] in = new boolean[size][size];
        for (int dx = -extent; dx <= extent; dx++) {
            for (int dz = -extent; dz <= extent; dz++) {
                double dist = Math.hypot(dx, dz);
                double th = Math.atan2(dz, dx);
                double rho = dist / outlineR(f, th);
                if (rho >= 1) continue;
                // apex-centred radius drives the depth taper
                double rhoB = Math.min(1, Math.hypot(dx - ax, dz - az) / outlineR(f, Math.atan2(dz - az, dx - ax)));
                double t = tEdge * (1 - Math.pow(rho, 2.2)) + 0.55 * LbbNoise.noise2(dx / 5.0, dz / 5.0, ns);
                double depth = 1.6 + (depthMax - 1.6) * Math.pow(1 - rhoB, shape)
                        + 0.5 * LbbNoise.noise2(dx / 3.2, dz / 3.2, ns + 1) * (1 - rho);
                for (double[] s : spikes) {
                    depth += s[3] * Math.exp(-((dx - s[0]) * (dx - s[0]) + (dz - s[1]) * (dz - s[1])) / (2 * s[2] * s[2]));
                }
                // The top is capped at 2 blocks above baseY, so the dome stays low no matter how
                // much noise is added.
                int ti = (int) Math.min(2L, Math.round(t));
                // The depth cap of 9.4 rounds down to 9; with a top of up to 2 that keeps columns
                // within about 12, and MAX_THICK later caps the rest.
                int bi = -(int) Math.min(9.4, Math.round(depth));
                if (ti - bi + 1 < 2) continue;          // wispy: not even a 2-block body
                in[dx + extent][dz + extent] = true; top[dx + extent][dz + extent] = ti; bot[dx + extent][dz + extent] = bi;
            }
        }
        // two smoothing passes: clamp each top between its neighbours' min and max, then
        // drop cells with fewer than two neighbours
        for (int pass = 0; pass < 2; pass++) {
        for (int i = 1; i < size - 1; i++) {
            for (int k = 1; k < size - 1; k++) {
                if (!in[i][k]) continue;
                int mx = Integer.MIN_VALUE, mn = Integer.MAX_VALUE, n = 0;
                int[][] nb = {{i + 1, k}, {i - 1, k}, {i, k + 1}, {i, k - 1}};
                for (int[] q : nb) if (in[q[0]][q[1]]) {
                    n++; mx = Math.max(mx, top[q[0]][q[1]]); mn = Math.min(mn, top[q[0]][q[1]]);
                }
                // Cells with fewer than three body neighbours are rim cells; clamping them would
                // flatten the edge toward the inside.
                if (n < 3) continue;                    // edge cells keep their height
                if (top[i][k] > mx) top[i][k] = mx;
                if (top[i][k] < mn) top[i][k] = mn;
            }
        }
        for (int i = 1; i < size - 1; i++) {
            for (int k = 1; k < size - 1; k++) {
                if (!in[i][k]) continue;
                int n = (in[i + 1][k] ? 1 : 0) + (in[i - 1][k] ? 1 : 0)
                        + (in[i][k + 1] ? 1 : 0) + (in[i][k - 1] ? 1 : 0);
                // Cells are cleared in place during the scan, so later cells in the same pass
                // already see the reduced neighbour count.
                if (n < 2) in[i][k] = false;
            }
        }
        }

        // These start at 0, so minBot is at most 0 and maxTop is at least 0 even if every column
        // lies on one side of baseY.
        int minBot = 0, maxTop = 0, count = 0;
        for (int i = 0; i < size; i++) for (int k = 0; k < size; k++) if (in[i][k]) {
            // trim the bottom of any column that has gone deeper than the global cap
            if (top[i][k] - bot[i][k] + 1 > MAX_THICK) bot[i][k] = top[i][k] - MAX_THICK + 1;
            minBot = Math.min(minBot, bot[i][k]); maxTop = Math.max(maxTop, top[i][k]); count++;
        }
        // Bodies with fewer than 40 columns are rejected as too small.
        if (count < 40) return null;

        // ---- absolute placement + cells + column map ---------------------------------------
        isl.baseY = gmax + 8 - minBot + r.nextInt(13);
        isl.minY = isl.baseY + minBot;
        isl.maxY = isl.baseY + maxTop;
        for (int i = 0; i < size; i++) {
            for (int k = 0; k < size; k++) {
                if (!in[i][k]) continue;
                int dx = i - extent, dz = k - extent;
                isl.cols.put(key2(dx, dz), new int[] {top[i][k], bot[i][k]});
                for (int y = bot[i][k]; y <= top[i][k]; y++) {
                    isl.cells.add(new Cell(cx + dx, isl.baseY + y, cz + dz, y == top[i][k]));
                }
            }
        }

        // ---- mushroom: on ~30% of islands ---------------------------------------------------
        if (LbbNoise.unit(LbbNoise.mix(cellHash + 9)) < MUSHROOM_CHANCE) {
            // the spot closest to the centre (|d|<=2) whose whole 3x3 neighbourhood is island
            int bestD = Integer.MAX_VALUE, bx = 0, bz = 0;
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
                boolean ok = true;
                for (int a = -1; a <= 1 && ok; a++) for (int b = -1; b <= 1; b++) {
                    // dx,dz stay within ±2 and a,b within ±1, so indices stay inside the grid
                    // (extent 11).
                    if (!in[dx + a + extent][dz + b + extent]) { ok = false; break; }
                }
                // Squared distance picks the candidate closest to the origin; on ties the first
                // found in scan order wins.
                if (ok) { int d = dx * dx + dz * dz; if (d < bestD) { bestD = d; bx = dx; bz = dz; } }
            }
            if (bestD != Integer.MAX_VALUE) {
                isl.mushroom = true; isl.mx = cx + bx; isl.mz = cz + bz;
                // one block above the column top
                isl.my = isl.baseY + top[bx + extent][bz + extent] + 1;
                isl.mushSeed = LbbNoise.mix(cellHash + 10);
                double v = LbbNoise.unit(LbbNoise.mix(cellHash + 11));
                isl.size = v < 0.25 ? EtherealMushroomGen.Size.SMALL
                        : v < 0.65 ? EtherealMushroomGen.Size.MEDIUM
                        : EtherealMushroomGen.Size.TALL;
                isl.rootSeed = LbbNoise.mix(cellHash + 12);
            }
        }
        return isl;
    }

    // ======================================================================
    /**
     * The mushroom island's root carpet: several tendrils traced from the mushroom through
     * the one-block shell around the body along cheapest noise-weighted paths (Dijkstra),
     * plus random side sprouts and lateral sprouts near the trunk. Each root carries a mask
     * of its faces whose neighbour is neither root nor stem; cells in the stem set are skipped.
     */
    public static List<Root> roots(Island isl, Set<Long> mushStem) {
        Random r = new Random(isl.rootSeed);
        int ox = isl.cx, oz = isl.cz;
        Set<Long> solid = new HashSet<>();
        for (Cell c : isl.cells) solid.add(key3(c.x() - ox, c.y(), c.z() - oz));
        // the shell: empty cells touching the body, diagonals included
        Set<Long> shell = new HashSet<>();
        List<int[]> shellList = new ArrayList<>();
        for (Cell c : isl.cells) {
            int x = c.x() - ox, y = c.y(), z = c.z() - oz;
            for (int a = -1; a <= 1; a++) for (int b = -1; b <= 1; b++) for (int d = -1; d <= 1; d++) {
                long k = key3(x + a, y + b, z + d);
                if (!solid.contains(k) && shell.add(k)) shellList.add(new int[] {x + a, y + b, z + d});
            }
        }
        // Noise seed for path costs, kept apart from the Random stream so that path shape does not
        // depend on how many draws came before.
        long ns = isl.rootSeed ^ 0x5DEECE66DL;
        int n = switch (isl.size) {
            case SMALL -> 4 + r.nextInt(2); case MEDIUM -> 5 + r.nextInt(3); default -> 6 + r.nextInt(3);
        };
        int[] start = {isl.mx - ox, isl.my, isl.mz - oz};
        Set<Long> roots = new HashSet<>();
        List<int[]> rootList = new ArrayList<>();
        List<int[]> nearTrunk = new ArrayList<>();
        double phase = r.nextDouble() * 6.283;
        for (int i = 0; i < n; i++) {
            // Tendrils are spread evenly around the circle, each jittered by up to ±0.35 rad.
            double th0 = phase + i * 6.283 / n + (r.nextDouble() - 0.5) * 0.7;
            double sign = r.nextBoolean() ? 1 : -1;
            double delta = sign * (1.3 + 1.3 * r.nextDouble());
            // waypoints: over the top, past the rim, down the side and back under the body
            List<double[]> way = new ArrayList<>();
            way.add(pointOnIsland(isl, th0, 0.55, 0));
            way.add(pointOnIsland(isl, th0 + delta * 0.3, 0.98, 0));
            way.add(pointOnIsland(isl, th0 + delta * 0.6, 1.12, +1));   // mid-column height
            way.add(pointOnIsland(isl, th0 + delta * 1.0, 0.70, -1));   // underside
            boolean toTip = r.nextDouble() < 0.60;
            if (toTip) way.add(pointOnIsland(isl, th0 + delta * 1.4, 0.20, -1)); // underside, near the centre
            int[] prev = start;
            List<int[]> path = new ArrayList<>();
            boolean fail = false;
            for (double[] wp : way) {
                int[] target = nearest(shellList, wp);
                if (target == null) { fail = true; break; }
                // Passing roots makes later tendrils follow earlier ones, because shared cells are
                // cheaper.
                List<int[]> seg = dijkstra(shell, mushStem, roots, prev, target, ns, ox, oz);
                if (seg == null) { fail = true; break; }      // disconnected -> drop the whole root
                path.addAll(seg);
                prev = target;
            }
            // A tendril whose waypoint cannot be reached adds nothing, but it has still consumed
            // Random draws.
            if (fail) continue;
            int idx = 0;
            for (int[] c : path) {
                // Consecutive segments share their joining cell, and tendrils overlap; the set
                // keeps each block once while the list keeps the order.
                if (roots.add(key3(c[0], c[1], c[2]))) rootList.add(c);
                // the first cells of each path are near the trunk
                if (idx < 4) nearTrunk.add(c);
                if (r.nextDouble() < 0.07) addNeighbor(c, shell, roots, rootList, r);
                idx++;
            }
            if (toTip && !path.isEmpty()) {                    // a short thread hanging from the path end
                int[] last = path.get(path.size() - 1);
                int len = 2 + r.nextInt(3);
                for (int d = 1; d <= len; d++) {
                    int[] c = {last[0], last[1] - d, last[2]};
                    // The hanging thread stops at the first body block; it is not limited to shell
                    // cells.
                    if (solid.contains(key3(c[0], c[1], c[2]))) break;
                    if (roots.add(key3(c[0], c[1], c[2]))) rootList.add(c);
                }
            }
        }
        // lateral sprouts around the trunk-adjacent cells
        for (int[] c : nearTrunk) {
            for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                if (r.nextDouble() > 0.5) continue;
                long k = key3(c[0] + d[0], c[1], c[2] + d[1]);
                if (shell.contains(k) && roots.add(k)) rootList.add(new int[] {c[0] + d[0], c[1], c[2] + d[1]});
            }
        }
        // mask: faces whose neighbour is neither root nor stem
        List<Root> out = new ArrayList<>();
        for (int[] c : rootList) {
            int mask = 0;
            // Mask bits are 1 down, 2 up, 4 north (-z), 8 south (+z), 16 west (-x), 32 east (+x).
            if (!has(roots, mushStem, c[0], c[1] - 1, c[2], ox, oz)) mask |= 1;
            if (!has(roots, mushStem, c[0], c[1] + 1, c[2], ox, oz)) mask |= 2;
            if (!has(roots, mushStem, c[0], c[1], c[2] - 1, ox, oz)) mask |= 4;
            if (!has(roots, mushStem, c[0], c[1], c[2] + 1, ox, oz)) mask |= 8;
            if (!has(roots, mushStem, c[0] - 1, c[1], c[2], ox, oz)) mask |= 16;
            if (!has(roots, mushStem, c[0] + 1, c[1], c[2], ox, oz)) mask |= 32;
            // skip cells occupied by the mushroom stem
            long stem = stemKey(c[0] + ox, c[1], c[2] + oz);
            // Stem cells get no root block, but they still count as neighbours when the masks
            // above are built.
            if (!mushStem.contains(stem)) out.add(new Root(c[0] + ox, c[1], c[2] + oz, mask));
        }
        return out;
    }

    /** Key for world coordinates in the mushroom stem set (20 bits per axis). */
    public static long stemKey(int x, int y, int z) {
        // Masking keeps each axis at 20 bits, so negative coordinates wrap; keys can collide only
        // when coordinates differ by a multiple of 2^20.
        return ((long) (x & 0xFFFFF) << 40) | ((long) (y & 0xFFFFF) << 20) | (z & 0xFFFFF);
    }

    private static boolean has(Set<Long> roots, Set<Long> stem, int x, int y, int z, int ox, int oz) {
        // Roots are keyed relative to the island and the stem in world space, so the origin is
        // added back before the stem lookup.
        return roots.contains(key3(x, y, z)) || stem.contains(stemKey(x + ox, y, z + oz));
    }

    private static void addNeighbor(int[] c, Set<Long> shell, Set<Long> roots, List<int[]> list, Random r) {
        int[][] d = {{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {0, 1, 0}, {0, -1, 0}};
        int[] v = d[r.nextInt(6)];
        long k = key3(c[0] + v[0], c[1] + v[1], c[2] + v[2]);
        if (shell.contains(k) && roots.add(k)) list.add(new int[] {c[0] + v[0], c[1] + v[1], c[2] + v[2]});
    }

    /** A point at angle th and relative radius rho: where 0 = above the top, -1 = below the bottom, +1 = mid-column. */
    private static double[] pointOnIsland(Island isl, double th, double rho, int where) {
        double rr = outlineR(isl.outline, th) * rho;
        int dx = (int) Math.round(Math.cos(th) * rr), dz = (int) Math.round(Math.sin(th) * rr);
        int[] c = isl.cols.get(key2(dx, dz));
        if (c == null) {                                       // pull inward to a real column
            // The radius shrinks in 10% steps toward the centre until it lands on a column.
            for (double f = 0.9; f > 0 && c == null; f -= 0.1) {
                dx = (int) Math.round(Math.cos(th) * rr * f);
                dz = (int) Math.round(Math.sin(th) * rr * f);
                c = isl.cols.get(key2(dx, dz));
            }
            // Fallback column: top 0 and bottom -3 relative to baseY.
            if (c == null) c = new int[] {0, -3};
        }
        double y = where == 0 ? isl.baseY + c[0] + 1
                : where < 0 ? isl.baseY + c[1] - 1
                : isl.baseY + (c[0] + c[1]) / 2.0;             // mid-column
        return new double[] {dx, y, dz};
    }

    private static int[] nearest(List<int[]> shell, double[] p) {
        // Returns null only when the shell list is empty.
        int[] best = null; double bd = Double.MAX_VALUE;
        for (int[] c : shell) {
            double d = (c[0] - p[0]) * (c[0] - p[0]) + (c[1] - p[1]) * (c[1] - p[1]) + (c[2] - p[2]) * (c[2] - p[2]);
            if (d < bd) { bd = d; best = c; }
        }
        return best;
    }

    /** Cheapest path through the shell. Cost = a noise field, so paths wander. */
    private static List<int[]> dijkstra(Set<Long> shell, Set<Long> stem, Set<Long> roots,
                                        int[] from, int[] to, long ns, int ox, int oz) {
        long sk = key3(from[0], from[1], from[2]), tk = key3(to[0], to[1], to[2]);
        Map<Long, Double> dist = new HashMap<>();
        Map<Long, Long> prev = new HashMap<>();
        Map<Long, int[]> pos = new HashMap<>();
        PriorityQueue<double[]> pq = new PriorityQueue<>((a, b) -> Double.compare(a[0], b[0]));
        // The queue holds doubles, so each entry stores an index into this list, which keeps the
        // long key exact.
        List<long[]> keysHolder = new ArrayList<>();
        dist.put(sk, 0.0); pos.put(sk, from);
        pq.add(new double[] {0, keysHolder.size()}); keysHolder.add(new long[] {sk});
        int[][] dirs = {{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {0, 1, 0}, {0, -1, 0}};
        int guard = 0;
        // The guard caps the number of polls at 60000; if it runs out first, an unreached target
        // gives null.
        while (!pq.isEmpty() && guard++ < 60000) {
            double[] top = pq.poll();
            long k = keysHolder.get((int) top[1])[0];
            // Stale entries left behind by a later improvement are skipped.
            if (top[0] > dist.getOrDefault(k, Double.MAX_VALUE)) continue;
            if (k == tk) break;
            int[] c = pos.get(k);
            for (int[] d : dirs) {
                int nx = c[0] + d[0], ny = c[1] + d[1], nz = c[2] + d[2];
                long nk = key3(nx, ny, nz);
                if (!shell.contains(nk)) continue;
                // Each step costs from 1.0 to 1.55, so noise bends paths without allowing any
                // negative cost.
                double cost = 1.0 + 0.55 * (0.5 + 0.5 * LbbNoise.noise2(nx * 0.9 + ny * 0.31, nz * 0.9 - ny * 0.27, ns));
                if (roots.contains(nk)) cost *= 0.35;          // existing roots are cheaper, so paths bundle
                if (stem.contains(stemKey(nx + ox, ny, nz + oz))) cost *= 0.35;
                double nd = top[0] + cost;
                if (nd < dist.getOrDefault(nk, Double.MAX_VALUE)) {
                    dist.put(nk, nd); prev.put(nk, k); pos.put(nk, new int[] {nx, ny, nz});
                    pq.add(new double[] {nd, keysHolder.size()}); keysHolder.add(new long[] {nk});
                }
            }
        }
        // When the start equals the target, the path is that single cell.
        if (!prev.containsKey(tk) && sk != tk) return null;
        List<int[]> path = new ArrayList<>();
        long cur = tk;
        while (true) {
            path.add(pos.get(cur));
            if (cur == sk) break;
            cur = prev.get(cur);
        }
        Collections.reverse(path);
        return path;
    }
}
