package com.telsano.lbb.worldgen.terrain;

/**
 * Violet ellipsoid spires. Each sample checks up to three jittered ellipsoids in its own grid
 * cell and in each neighbouring cell, so features straddle cell borders without grid seams;
 * some are skipped, leaving gaps to leap through.
 */
public final class VioletSpires implements TerrainShape {

    private static final int CELL = 60;
    private static final int PER_CELL = 3;

    @Override
    public double density(double x, double y, double z, PatchInfo patch, long salt) {
        long s = LbbNoise.mix(salt ^ patch.hash() ^ 0xA4C3L);
        // floor, not a plain cast, so negative coordinates land in the correct cell.
        int gx = (int) Math.floor(x / CELL), gz = (int) Math.floor(z / CELL);
        // A single warp value per sample is added to every ellipsoid's normalised distance, which
        // roughens all surfaces alike.
        double warp = 0.22 * LbbNoise.noise3(x / 10.0, y / 8.0, z / 10.0, s + 1);
        double best = -40;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int cx = gx + dx, cz = gz + dz;
                long cell = LbbNoise.mix(s ^ LbbNoise.mix(cx * 7146057691288625177L)
                    ^ LbbNoise.mix(cz * -7046029254386353131L + 99));
                for (int k = 0; k < PER_CELL; k++) {
                    // Each of the three candidates per cell gets its own hash from the cell hash.
                    long h = LbbNoise.mix(cell + k * -7046029254386353131L);
                    // About one in ten candidates is skipped.
                    if (LbbNoise.unit(h) > 0.90) continue;
                    // Centres may sit anywhere within the 60-block cell; the largest half-axis, a
                    // blade's a, reaches 44, which the neighbour scan covers.
                    double px = (cx + LbbNoise.unit(LbbNoise.mix(h + 1))) * CELL;
                    double pz = (cz + LbbNoise.unit(LbbNoise.mix(h + 2))) * CELL;
                    // Centres lie at heights 38 to 94.
                    double py = 38 + 56 * LbbNoise.unit(LbbNoise.mix(h + 3));   // dangling band

                    // Anisotropic ellipsoids: a and b are the rotated horizontal half-axes, c the vertical one.
                    double a, b, c, t = LbbNoise.unit(LbbNoise.mix(h + 5));
                    if (t < 0.30) {             // narrow dagger
                        a = 5.0 + 3.0 * LbbNoise.unit(LbbNoise.mix(h + 6));
                        b = a * (0.8 + 0.4 * LbbNoise.unit(LbbNoise.mix(h + 7)));
                        c = 20.0 + 16.0 * LbbNoise.unit(LbbNoise.mix(h + 8));
                    } else if (t < 0.62) {      // long thin blade
                        a = 28.0 + 16.0 * LbbNoise.unit(LbbNoise.mix(h + 6));
                        b = 3.5 + 2.5 * LbbNoise.unit(LbbNoise.mix(h + 7));
                        c = 10.0 + 12.0 * LbbNoise.unit(LbbNoise.mix(h + 8));
                    } else {                    // squat wide crown
                        a = 16.0 + 12.0 * LbbNoise.unit(LbbNoise.mix(h + 6));
                        b = 7.0 + 8.0 * LbbNoise.unit(LbbNoise.mix(h + 7));
                        c = 3.5 + 1.5 * LbbNoise.unit(LbbNoise.mix(h + 8));
                    }
                    // Half a turn (pi) suffices because an ellipsoid is symmetric under a rotation
                    // of 180 degrees.
                    double ang = LbbNoise.unit(LbbNoise.mix(h + 4)) * Math.PI;
                    double ca = Math.cos(ang), sa = Math.sin(ang);
                    double rx = x - px, rz = z - pz;
                    double lx = (rx * ca + rz * sa) / a;
                    double lz = (-rx * sa + rz * ca) / b;
                    double ly = (y - py) / c;
                    double e = Math.sqrt(lx * lx + lz * lz + ly * ly) + warp;
                    // Density scales with the ellipsoid's smallest half-axis.
                    double f = (1.0 - e) * Math.min(Math.min(a, b), c) * 1.6;
                    if (f > best) best = f;
                }
            }
        }
        return best;
    }
}
