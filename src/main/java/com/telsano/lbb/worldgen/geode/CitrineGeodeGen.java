package com.telsano.lbb.worldgen.geode;

import com.telsano.lbb.worldgen.terrain.LbbNoise;

import java.util.ArrayList;
import java.util.List;

/**
 * Citrine wall geodes: a deformed ellipsoidal cavity set into a rock face,
 * lined with citrine and a rock band, whose mouth tunnel opens onto the air
 * in front of that face.
 * <p>
 * The generator works on a {@link World} view of solidity only, so it stays
 * a pure class; callers place the resulting cells as blocks.
 */
public final class CitrineGeodeGen {
    private CitrineGeodeGen() {}

    public interface World { boolean solid(int x, int y, int z); }

    public record Bud(int x, int y, int z, int stage, int dir) {}

    /** One geode's block plan; {@code cells} is a w×h×d box starting at
     * (x0,y0,z0), values are {@link #UNTOUCHED}, {@link #AIR}, {@link #CITRINE},
     * {@link #BUDDING} or {@link #ROCK}. */
    public record Result(int x0, int y0, int z0, int w, int h, int d, byte[] cells,
                         List<Bud> buds, int sizeClass, double radius, int dirX, int dirZ,
                         int centerX, int centerY, int centerZ) {
        public byte at(int x, int y, int z) {
            // Cells are laid out Y-major, then Z, then X, so x varies fastest; this must match the
            // index used by build.
            return cells[((y - y0) * d + (z - z0)) * w + (x - x0)];
        }
    }

    public static final byte UNTOUCHED = 0;
    public static final byte AIR = 1;
    public static final byte CITRINE = 2;
    public static final byte BUDDING = 3;
    public static final byte ROCK = 4;

    private static final int[] DX = {1, -1, 0, 0}, DZ = {0, 0, 1, -1};

    // Six-axis neighbours: 0-1 ±Y, 2-3 ±Z, 4-5 ±X.
    private static final int[][] NEI = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};

    // Cavity radius ranges (blocks) per size class 0=small 1=medium 2=large,
    // and the weights used to roll the starting class.
    private static final double[][] SIZES = {{3.0, 4.3}, {4.9, 6.5}, {7.3, 9.0}};
    private static final double[] SIZE_WEIGHTS = {0.42, 0.36, 0.22};

    /** Deterministic per-seed stream (same seed ⇒ same sequence). */
    private static final class Rng {
        private long s;
        /**
         * The seed is mixed with a fixed constant first, so seed 0 still gives a non-trivial
         * stream.
         */
        Rng(long seed) { this.s = LbbNoise.mix(seed ^ 0x6a09e667f3bcc909L); }
        long next() { return s = LbbNoise.mix(s + 0x9E3779B97F4A7C15L); }
        double unit() { return LbbNoise.unit(next()); }
        /**
         * unit() is taken as lying in [0,1), so the result stays in 0..n-1; n must be positive.
         */
        int nextInt(int n) { return (int) (unit() * n); }
        double range(double a, double b) { return a + (b - a) * unit(); }
    }

    /** Per-geode world-space geometry for r_eff. */
    private static final class Geom {
        final double cx, cy, cz;        // cavity centre
        final double radius;            // base cavity radius
        final double tc;                // citrine shell thickness
        final double tr;                // rock band thickness
        final double ro;                // mouth opening radius
        final double ca, sa, ix, iy, iz, defAmp, nScale1, nScale2;
        final long ns1, ns2, ns3;
        // Length of the mouth tunnel from the centre along (dx,dz); may be
        // extended after the fit check.
        double len;
        final int dx, dz;               // rock→world axis

        Geom(Rng r, int cls, int px, int py, int pz, int dx, int dz) {
            this.radius = r.range(SIZES[cls][0], SIZES[cls][1]);
            this.tc = (cls == 0 ? 1.2 : 1.4) + 0.8 * r.unit();
            this.tr = 1.5 + 1.0 * r.unit();
            this.dx = dx;
            this.dz = dz;
            // The centre sits 0.75·radius back into the rock from the wall
            // block, with a small vertical jitter.
            double pen = radius * 0.75;
            this.cx = px + 0.5 - dx * pen;
            this.cz = pz + 0.5 - dz * pen;
            this.cy = py + 0.5 + r.range(-0.1, 0.1) * radius;
            // The mouth radius is clamped to 1.8..3.6. A radius-8 geode with unit 0.5 gets 8·0.35
            // = 2.8.
            this.ro = Math.max(1.8, Math.min(3.6, radius * (0.28 + 0.14 * r.unit())));
            // The 3.4 is added past the wall face. tryWall subtracts the same 3.4 to find where
            // its mouth search starts, so both values must change together.
            this.len = pen + 3.4;
            double sx = r.range(0.8, 1.3), sy = r.range(0.75, 1.3), sz = r.range(0.8, 1.3);
            // Dividing by the geometric mean keeps the ellipsoid's volume equal to the sphere's.
            // For example, stretches 0.8, 1.0 and 1.25 give m = 1.0, so the inverse factors are
            // 1.25, 1.0 and 0.8.
            double m = Math.cbrt(sx * sy * sz);
            this.ix = m / sx;
            this.iy = m / sy;
            this.iz = m / sz;
            double yaw = r.unit() * Math.PI * 2;
            this.ca = Math.cos(yaw);
            this.sa = Math.sin(yaw);
            this.defAmp = r.range(0.16, 0.3);
            this.ns1 = r.next();
            this.ns2 = r.next();
            this.ns3 = r.next();
            this.nScale1 = radius * 0.9 + 2.0;
            this.nScale2 = radius * 0.4 + 1.5;
        }

        /** Half-size of the realization box: outer radius with a deformation
         * allowance, scaled by the largest ellipsoid stretch, plus margin. */
        double reach() {
            // The 1.4 factor covers the largest noise swell. Dividing by the smallest inverse
            // stretch covers the longest ellipsoid axis.
            return (radius + tc + tr) * 1.4
                * Math.max(1.0 / Math.min(ix, Math.min(iy, iz)), 1.0) + 2.0;
        }

        /** Deformed radius at a block centre. */
        double rEff(double x, double y, double z) {
            double ex = x + 0.5 - cx, ey = y + 0.5 - cy, ez = z + 0.5 - cz;
            double tx = (ex * ca + ez * sa) * ix;
            double tz = (-ex * sa + ez * ca) * iz;
            double ty = ey * iy;
            // The second octave has half the amplitude. Since defAmp ≤ 0.3, 1 + d stays positive
            // as long as noise3 is within about [-1, 1].
            double d = defAmp * LbbNoise.noise3(x / nScale1, y / nScale1, z / nScale1, ns1)
                + 0.5 * defAmp * LbbNoise.noise3(x / nScale2, y / nScale2, z / nScale2, ns2);
            return Math.sqrt(tx * tx + ty * ty + tz * tz) / (1.0 + d);
        }

        /** The mouth cylinder along (dx,dz) from the centre, with a wobbly rim. */
        boolean mouth(int x, int y, int z) {
            double ex = x + 0.5 - cx, ey = y + 0.5 - cy, ez = z + 0.5 - cz;
            // t is the distance along the wall-to-air axis, and perp is the sideways offset. Only
            // the centre's far side, toward open air, is cut.
            double t = ex * dx + ez * dz;
            if (t < 0 || t > len) return false;
            double perp = -ex * dz + ez * dx;
            double rad = Math.sqrt(ey * ey + perp * perp);
            double wob = 1.0 + 0.25 * LbbNoise.noise3(x / 3.0, y / 3.0, z / 3.0, ns3);
            return rad < ro * wob;
        }
    }

    /**
     * Roll up to 70 candidate columns inside the 16×16 chunk at (x0,z0), each
     * with one random facing direction, and scan their heights for a solid
     * wall block with open space in front of it; the first wall that takes a
     * geode wins.
     */
    public static Result generate(World w, int x0, int z0, long seed, int yLo, int yHi) {
        Rng rng = new Rng(seed);
        // The window spans the chunk plus 15 blocks on each side, 46 blocks wide. Every solidity
        // query is clipped to it, so out-of-window cells count as neither solid nor air.
        int minX = x0 - 15, maxX = x0 + 30, minZ = z0 - 15, maxZ = z0 + 30;
        int top = pickClass(rng.unit());     // biased size roll, tries decay from it
        int span = yHi - yLo + 1;
        for (int att = 0; att < 70; att++) {
            int px = x0 + rng.nextInt(16), pz = z0 + rng.nextInt(16);
            int dir = rng.nextInt(4);
            int dx = DX[dir], dz = DZ[dir];
            int pxr = -dz, pzr = dx;   // 90° to the right of the gap direction
            // Scanning starts at a random height and wraps around, so lower walls are not
            // favoured.
            int yStart = rng.nextInt(span);
            for (int yy = 0; yy < span; yy++) {
                int py = yLo + (yStart + yy) % span;
                if (!solid(w, px, py, pz, minX, maxX, minZ, maxZ)) continue;
                // Gap recipe: 5 air blocks in front of the wall block, air two
                // above and two below the first of them, and air beside it
                // with solid wall blocks to both sides of the seed.
                boolean ok = true;
                for (int k = 1; k <= 5 && ok; k++) {
                    ok = air(w, px + dx * k, py, pz + dz * k, minX, maxX, minZ, maxZ);
                }
                if (ok) for (int dy : new int[]{-2, 2}) {
                    ok = ok && air(w, px + dx, py + dy, pz + dz, minX, maxX, minZ, maxZ);
                }
                if (ok) for (int s : new int[]{-1, 1}) {
                    ok = ok
                        && air(w, px + dx + pxr * s, py, pz + dz + pzr * s, minX, maxX, minZ, maxZ)
                        && solid(w, px + pxr * s, py, pz + pzr * s, minX, maxX, minZ, maxZ);
                }
                if (!ok) continue;
                Result r = tryWall(w, rng, px, py, pz, dx, dz, yLo, yHi, minX, maxX, minZ, maxZ,
                    top, att < 40 ? top : 0);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** One wall spot: needs a facing solid block 6..24 blocks along the gap
     * ray, a solid column two blocks into the wall at least 10 tall, and the
     * spot at 15..70% of that column's height. Tries classes from
     * {@code top} down to {@code minCls} and builds the first that fits. */
    private static Result tryWall(World w, Rng rng, int px, int py, int pz, int dx, int dz,
                                  int yLo, int yHi, int minX, int maxX, int minZ, int maxZ,
                                  int top, int minCls) {
        boolean opens = false;
        for (int k = 6; k <= 24; k++) {
            int wx = px + dx * k, wz = pz + dz * k;
            // The facing-wall ray stops at the window edge, so a wall beyond it counts as not
            // found.
            if (wx < minX || wx > maxX || wz < minZ || wz > maxZ) break;
            if (w.solid(wx, py, wz)) { opens = true; break; }
        }
        if (!opens) return null;
        int bx = px - dx * 2, bz = pz - dz * 2;  // column two blocks into the wall
        int bottom = py, topY = py;
        while (bottom > yLo - 30 && w.solid(bx, bottom - 1, bz)) bottom--;
        while (topY < yHi + 30 && w.solid(bx, topY + 1, bz)) topY++;
        if (topY - bottom < 10) return null;
        // The difference is at least 10 here, so this never divides by zero.
        double rel = (py - bottom) / (double) (topY - bottom);
        if (rel < 0.15 || rel > 0.7) return null;
        for (int cls = top; cls >= minCls; cls--) {
            Geom g = new Geom(rng, cls, px, py, pz, dx, dz);
            if (!fits(g, w, minX, maxX, minZ, maxZ, rng)) continue;
            // Extend the mouth until it reaches open space (the centre stays).
            for (double t = g.len - 3.4; t < g.len - 3.4 + 9.0; t += 1.0) {
                int ax = (int) Math.floor(g.cx + dx * t);
                int az = (int) Math.floor(g.cz + dz * t);
                int ay = (int) Math.floor(g.cy);
                if (!solid(w, ax, ay, az, minX, maxX, minZ, maxZ)) {
                    g.len = Math.max(g.len, t + 1.5);
                    break;
                }
            }
            return build(g, w, cls, rng, minX, maxX, minZ, maxZ);
        }
        return null;
    }

    private static int pickClass(double u) {
        double acc = 0;
        for (int i = 0; i < 3; i++) {
            acc += SIZE_WEIGHTS[i];
            // The weights sum to 1.0. Returning 2 covers a u that reaches the floating-point
            // total.
            if (u < acc) return i;
        }
        return 2;
    }

    private static boolean solid(World w, int x, int y, int z, int minX, int maxX, int minZ, int maxZ) {
        return x >= minX && x <= maxX && z >= minZ && z <= maxZ && w.solid(x, y, z);
    }

    private static boolean air(World w, int x, int y, int z, int minX, int maxX, int minZ, int maxZ) {
        return x >= minX && x <= maxX && z >= minZ && z <= maxZ && !w.solid(x, y, z);
    }

    /** Outer shell footprint inside the window, and a 70-sample sphere probe
     * (cavity + citrine radius) at least 80% solid. */
    private static boolean fits(Geom g, World w, int minX, int maxX, int minZ, int maxZ, Rng rng) {
        double reach = g.radius + g.tc + g.tr + 2.0;
        if (g.cx - reach < minX || g.cx + reach > maxX || g.cz - reach < minZ || g.cz + reach > maxZ) return false;
        double r = g.radius + g.tc;
        int in = 0, tot = 0;
        for (int i = 0; i < 70; i++) {
            double dx, dy, dz;
            // Rejection sampling gives uniform points in the unit ball. Each point costs an
            // unknown number of rng draws, which is still deterministic per seed.
            do {
                dx = rng.range(-1, 1);
                dy = rng.range(-1, 1);
                dz = rng.range(-1, 1);
            } while (dx * dx + dy * dy + dz * dz > 1.0);
            tot++;
            // This probe calls w.solid directly, so it can look outside the window. The footprint
            // check above limits how far out it can land.
            if (w.solid((int) Math.floor(g.cx + dx * r),
                (int) Math.floor(g.cy + dy * r),
                (int) Math.floor(g.cz + dz * r))) in++;
        }
        // If 56 or more of the 70 samples are solid, the geode fits.
        return in >= tot * 0.8;
    }

    private static Result build(Geom g, World w, int cls, Rng rng, int minX, int maxX, int minZ, int maxZ) {
        int reach = (int) Math.ceil(g.reach());
        int x0 = (int) Math.floor(g.cx) - reach, y0 = (int) Math.floor(g.cy) - reach, z0 = (int) Math.floor(g.cz) - reach;
        int s = reach * 2 + 1;
        byte[] cells = new byte[s * s * s];
        double rc = g.radius, rl = g.radius + g.tc, rr = g.radius + g.tc + g.tr;
        for (int y = 0; y < s; y++) {
            for (int z = 0; z < s; z++) {
                for (int x = 0; x < s; x++) {
                    int bxx = x0 + x, byy = y0 + y, bzz = z0 + z;
                    // Cells outside the window stay UNTOUCHED, so the plan never edits beyond the
                    // chunk window.
                    if (bxx < minX || bxx > maxX || bzz < minZ || bzz > maxZ) continue;
                    double rEff = g.rEff(bxx, byy, bzz);
                    boolean mouth = g.mouth(bxx, byy, bzz);
                    boolean solid = w.solid(bxx, byy, bzz);
                    byte c = UNTOUCHED;
                    if (mouth) {
                        // The mouth carves through any solid block, or through air inside the rock
                        // band. Anything outside the shell keeps its open space unmarked.
                        if (solid || rEff < rr) c = AIR;
                    } else if (rEff < rc) {
                        c = AIR;
                    } else if (rEff < rl) {
                        // Shell layers only replace solid blocks, so existing caves along the
                        // shell are left as they are.
                        c = solid ? CITRINE : UNTOUCHED;
                    } else if (rEff < rr) {
                        c = solid ? ROCK : UNTOUCHED;
                    }
                    cells[(y * s + z) * s + x] = c;
                }
            }
        }
        // Budding candidates: citrine cells touching cavity air.
        List<int[]> inner = new ArrayList<>();
        // The one-cell border is skipped so that neighbour indices never leave the array.
        for (int y = 1; y < s - 1; y++) {
            for (int z = 1; z < s - 1; z++) {
                for (int x = 1; x < s - 1; x++) {
                    if (cells[(y * s + z) * s + x] != CITRINE) continue;
                    for (int[] n : NEI) {
                        if (cells[((y + n[1]) * s + (z + n[2])) * s + (x + n[0])] == AIR) {
                            inner.add(new int[]{x, y, z});
                            break;
                        }
                    }
                }
            }
        }
        int minBud = cls + 1;
        int budCount = 0;
        for (int[] p : inner) if (rng.unit() < 0.06) {
            cells[(p[1] * s + p[2]) * s + p[0]] = BUDDING;
            budCount++;
        }
        // Top up to at least cls + 1 budding blocks while candidates remain.
        while (budCount < minBud && !inner.isEmpty()) {
            int[] p = inner.get(rng.nextInt(inner.size()));
            int idx = (p[1] * s + p[2]) * s + p[0];
            if (cells[idx] != BUDDING) {
                cells[idx] = BUDDING;
                budCount++;
                continue;
            }
            if (budCount >= inner.size()) {
                break;
            }
        }
        // Cluster candidates: cavity air next to citrine or budding.
        List<Bud> buds = new ArrayList<>();
        for (int y = 1; y < s - 1; y++) {
            for (int z = 1; z < s - 1; z++) {
                for (int x = 1; x < s - 1; x++) {
                    if (cells[(y * s + z) * s + x] != AIR) continue;
                    if (g.mouth(x0 + x, y0 + y, z0 + z)) continue;  // mouth tunnel stays empty
                    // Only inside the cavity radius.
                    if (g.rEff(x0 + x, y0 + y, z0 + z) >= rc) continue;
                    if (rng.unit() > 0.12) continue;
                    int[] opts = new int[6];
                    int no = 0;
                    for (int d = 0; d < 6; d++) {
                        int[] n = NEI[d];
                        // The neighbour is taken opposite to NEI[d], so dir names the side facing
                        // away from the supporting citrine.
                        byte nb = cells[((y - n[1]) * s + (z - n[2])) * s + (x - n[0])];
                        if (nb == CITRINE || nb == BUDDING) opts[no++] = d;
                    }
                    if (no == 0) continue;
                    int dir = opts[rng.nextInt(no)];
                    double u = rng.unit();
                    // Stage odds are 40%, 30%, 20% and 10% for stages 0 to 3.
                    int stage = u < 0.4 ? 0 : u < 0.7 ? 1 : u < 0.9 ? 2 : 3;
                    buds.add(new Bud(x0 + x, y0 + y, z0 + z, stage, dir));
                }
            }
        }
        return new Result(x0, y0, z0, s, s, s, cells, buds, cls, g.radius, g.dx, g.dz,
            (int) Math.floor(g.cx), (int) Math.floor(g.cy), (int) Math.floor(g.cz));
    }
}
