package com.telsano.lbb.worldgen.terrain;

/**
 * Ruido compartido por las formas de terreno: mezcla de hash, Perlin 3D con fade
 * quintica, corte 2D y fBm. Todo determinista por seed.
 */
public final class LbbNoise {

    private LbbNoise() {
    }

    /** Mezcla 64-bit (finalizador SplitMix64). */
    public static long mix(long z) {
        // Changing these constants or shifts changes every generated world for a given seed.
        z = (z ^ (z >>> 30)) * -4658895280553007687L;
        z = (z ^ (z >>> 27)) * -7723592293110705685L;
        return z ^ (z >>> 31);
    }

    /** Hash a [0,1) usando los 53 bits altos. */
    public static double unit(long h) {
        // The factor is 2^-53, so 53 bits give a uniform double in [0, 1) that never reaches 1.
        return (h >>> 11) * 1.1102230246251565e-16;
    }

    public static double lerp(double t, double a, double b) {
        return a + (b - a) * t;
    }

    public static double clamp(double v, double lo, double hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    /**
     * Clamps first, so callers may pass values outside [0, 1]. Returns 0 below 0 and 1 above 1.
     */
    public static double smooth(double t) {
        t = clamp(t, 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }

    /** Fade quintica de Perlin: continua en 0/1 (sin aristas de bloque). */
    private static double fade(double t) {
        // First and second derivatives are 0 at t = 0 and t = 1.
        return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);
    }

    private static long cellHash(int ix, int iy, int iz, long seed) {
        // Multiplication overflow wraps around in Java, which is well-defined and deterministic.
        return mix(seed + ix * 7146057691288625177L + iy * -7046029254386353131L
                + iz * -3335678366873096957L);
    }

    /** Producto punto con uno de los 16 gradientes canónicos de Perlin. */
    private static double grad3(long h, double x, double y, double z) {
        // Uses only the low 4 bits of the hash. Cases 12 to 15 repeat earlier gradients, so all 16
        // values are valid.
        int g = (int) (h & 15L);
        double u = g < 8 ? x : y;
        double v = g < 4 ? y : (g == 12 || g == 14 ? x : z);
        return (((g & 1) == 0) ? u : -u) + (((g & 2) == 0) ? v : -v);
    }

    /** Ruido Perlin 3D de gradiente, escalado por 0.9. Determinista por seed. */
    public static double noise3(double px, double py, double pz, long seed) {
        int ix = (int) Math.floor(px);
        int iy = (int) Math.floor(py);
        int iz = (int) Math.floor(pz);
        double fx = px - ix;
        double fy = py - iy;
        double fz = pz - iz;
        double u = fade(fx);
        double v = fade(fy);
        double w = fade(fz);
        double n000 = grad3(cellHash(ix, iy, iz, seed), fx, fy, fz);
        double n100 = grad3(cellHash(ix + 1, iy, iz, seed), fx - 1, fy, fz);
        double n010 = grad3(cellHash(ix, iy + 1, iz, seed), fx, fy - 1, fz);
        double n110 = grad3(cellHash(ix + 1, iy + 1, iz, seed), fx - 1, fy - 1, fz);
        double n001 = grad3(cellHash(ix, iy, iz + 1, seed), fx, fy, fz - 1);
        double n101 = grad3(cellHash(ix + 1, iy, iz + 1, seed), fx - 1, fy, fz - 1);
        double n011 = grad3(cellHash(ix, iy + 1, iz + 1, seed), fx, fy - 1, fz - 1);
        double n111 = grad3(cellHash(ix + 1, iy + 1, iz + 1, seed), fx - 1, fy - 1, fz - 1);
        double nx00 = lerp(u, n000, n100);
        double nx10 = lerp(u, n010, n110);
        double nx01 = lerp(u, n001, n101);
        double nx11 = lerp(u, n011, n111);
        double nxy0 = lerp(v, nx00, nx10);
        double nxy1 = lerp(v, nx01, nx11);
        // The 0.9 keeps the output within roughly ±1; callers' thresholds assume that range.
        return lerp(w, nxy0, nxy1) * 0.9;
    }

    /** Corte 2D del ruido 3D en y = 0.37. */
    public static double noise2(double px, double pz, long seed) {
        // Avoids an integer y, where every lattice gradient term in y would vanish.
        return noise3(px, 0.37, pz, seed);
    }

    /** fBm 2D normalizado por la suma de amplitudes. */
    public static double fbm2(double px, double pz, int octaves, long seed) {
        double sum = 0.0;
        double amp = 1.0;
        double tot = 0.0;
        double f = 1.0;
        for (int o = 0; o < octaves; o++) {
            // Each octave gets its own seed, so octaves are not copies of each other at a
            // different scale.
            sum += noise2(px * f, pz * f, seed + o * 101L) * amp;
            tot += amp;
            amp *= 0.5;
            f *= 2.0;
        }
        // Divides by the sum of amplitudes, so the range matches one octave; with 3 octaves, tot =
        // 1.75. An octaves value of 0 gives 0/0 = NaN.
        return sum / tot;
    }

    public static double fbm3(double px, double py, double pz, int octaves, long seed) {
        double sum = 0.0;
        double amp = 1.0;
        double tot = 0.0;
        double f = 1.0;
        for (int o = 0; o < octaves; o++) {
            sum += noise3(px * f, py * f, pz * f, seed + o * 101L) * amp;
            tot += amp;
            amp *= 0.5;
            f *= 2.0;
        }
        return sum / tot;
    }
}
