package com.telsano.lbb.worldgen.terrain;

/**
 * Campo de densidad de los Jardines Azules: meseta ondulada salpicada de crateres en tres
 * escalas, con forma eliptica y borde ruidoso, labio elevado, paredes en terrazas y rampas
 * de acceso hacia el fondo.
 */
public final class AzureCraters implements TerrainShape {

    /** {cell, chance, radiusMin, radiusMax, depthMin, depthMax, terraces, rimMin, rimMax}. */
    private static final double[][] SCALES = {
            {170, 0.80, 48, 88, 16, 34, 3, 5, 9},      // crateres grandes
            {90, 0.75, 22, 40, 9, 18, 2, 3, 6},        // crateres medianos
            {48, 0.65, 9, 18, 4, 9, 1, 1.5, 3.5},      // crateres pequeños
    };

    @Override
    public double density(double x, double y, double z, PatchInfo patch, long worldSeed) {
        // A per-patch salt, so the crater layout changes from patch to patch.
        long salt = LbbNoise.mix(worldSeed ^ patch.hash() ^ 0xA2E1L);
        double u = LbbNoise.clamp(patch.distanceTo(x, z) / patch.radius(), 0.0, 1.3);

        // Altura base: fBm de 3 octavas mas una ondulacion suave.
        double base = 72.0 + 5.5 * LbbNoise.fbm2(x / 95.0, z / 95.0, 3, salt + 1)
                + 1.8 * LbbNoise.noise2(x / 36.0, z / 36.0, salt + 8);
        // Espesor bajo la superficie, menor hacia el borde del parche.
        double thick = (26.0 + 8.0 * LbbNoise.fbm2(x / 55.0, z / 55.0, 2, salt + 2))
                * (0.45 + 0.55 * LbbNoise.smooth((1.0 - u) / 0.5));

        double lower = 0.0;
        double rim = 0.0;
        double floor = 0.0;
        double rampAll = 0.0;
        for (int k = 0; k < SCALES.length; k++) {
            double[] sp = SCALES[k];
            int cell = (int) sp[0];
            int gx = (int) Math.floor(x / cell);
            int gz = (int) Math.floor(z / cell);
            // Scans the 3x3 neighbouring cells. A crater fits there because its centre stays in
            // the middle 60% of its cell and it reaches at most about 1.6 rc.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    int cx = gx + dx;
                    int cz = gz + dz;
                    // Each of the three scales mixes k differently, so the scales do not share
                    // crater positions.
                    long h = LbbNoise.mix(salt
                            ^ LbbNoise.mix(cx * 7146057691288625177L + k * 7919L)
                            ^ LbbNoise.mix(cz * -7046029254386353131L + 77L + k * 104729L));
                    if (LbbNoise.unit(h) > sp[1]) continue; // esta celda no tiene cráter
                    // The centre is kept between 0.2 and 0.8 of the cell, away from the cell's
                    // edges.
                    double ccx = (cx + 0.2 + 0.6 * LbbNoise.unit(LbbNoise.mix(h + 1))) * cell;
                    double ccz = (cz + 0.2 + 0.6 * LbbNoise.unit(LbbNoise.mix(h + 2))) * cell;
                    double rc = sp[2] + (sp[3] - sp[2]) * LbbNoise.unit(LbbNoise.mix(h + 3));
                    double depth = sp[4] + (sp[5] - sp[4]) * LbbNoise.unit(LbbNoise.mix(h + 4));
                    int terraces = 1 + (int) (LbbNoise.unit(LbbNoise.mix(h + 5)) * sp[6]);
                    double rimH = sp[7] + (sp[8] - sp[7]) * LbbNoise.unit(LbbNoise.mix(h + 6));

                    // Formas irregulares: eje rotado + elipse + borde ruidoso grande.
                    double ang = Math.PI * LbbNoise.unit(LbbNoise.mix(h + 7));
                    // el ranges from 1 to √1.9. Dividing x by el and multiplying z by el stretches
                    // the crater into an ellipse of about the same area.
                    double el = Math.sqrt(1.0 + 0.9 * LbbNoise.unit(LbbNoise.mix(h + 8)));
                    double ca = Math.cos(ang);
                    double sa = Math.sin(ang);
                    double ex = (x - ccx) * ca + (z - ccz) * sa;
                    double ez = -(x - ccx) * sa + (z - ccz) * ca;
                    double dd = Math.hypot(ex / el, ez * el)
                            + 0.42 * rc * LbbNoise.noise2(x / (0.9 * rc + 10) + k * 3.1,
                                    z / (0.9 * rc + 10) - k * 1.7, salt + 3 + k)
                            + 0.14 * rc * LbbNoise.noise2(x / (0.35 * rc + 6),
                                    z / (0.35 * rc + 6), salt + 13 + k);
                    double s = dd / rc;
                    double r0 = Math.hypot(ex / el, ez * el);
                    // Skip only when both the noisy and the true distance are far, so the noisy
                    // edge does not cut the rim short.
                    if (s > 1.6 && r0 > 1.55 * rc) continue;

                    // Rampas de acceso: franjas radiales en direcciones aleatorias.
                    int nRamps = k == 0 ? 3 : k == 1 ? 2 + (LbbNoise.unit(LbbNoise.mix(h + 9)) > 0.5 ? 1 : 0) : 2;
                    double ramp = 0.0;
                    double rampHalf = 3.6 + 0.045 * rc; // semiancho de la rampa (~4-8)
                    double phi = Math.atan2(ez * el, ex / el);
                    for (int r = 0; r < nRamps; r++) {
                        double dphi = phi - 2 * Math.PI * LbbNoise.unit(LbbNoise.mix(h + 10 + r));
                        // Wraps the angle into [-π, π]. Ramps on the far side (|dphi| ≥ π/2) are
                        // ignored.
                        dphi = Math.atan2(Math.sin(dphi), Math.cos(dphi));
                        if (Math.abs(dphi) >= Math.PI / 2) continue;
                        double lateral = Math.abs(Math.sin(dphi)) * r0;
                        ramp = Math.max(ramp, LbbNoise.smooth(1.0 - lateral / rampHalf));
                    }
                    // Perfil de la rampa: baja de forma continua desde fuera del labio hasta el fondo.
                    double rampLen = depth / 0.6;
                    double rampOut = 1.1 * rc + 0.2 * rampLen; // donde empieza la rampa
                    double tr = LbbNoise.clamp((rampOut - r0) / rampLen, 0.0, 1.0);
                    // Half linear and half smooth, so the ramp never has a flat spot at either
                    // end.
                    double rampFrac = 0.5 * tr + 0.5 * LbbNoise.smooth(tr);
                    // La rampa solo abre el labio hasta ~1.5 rc.
                    double rampFar = LbbNoise.smooth((1.5 - r0 / rc) / 0.2);
                    rampAll = Math.max(rampAll, ramp * LbbNoise.smooth((rampOut + 4 - r0) / 8));

                    // Labio: anillo gaussiano alrededor de 1.08 rc, abierto donde pasa una rampa.
                    double q = (s - 1.08) / 0.17;
                    // Each rim adds to the total, so overlapping craters stack their rims; the
                    // surface clamps the sum at 14.
                    rim += rimH * Math.exp(-q * q) * (1.0 - 0.94 * ramp * rampFar);

                    if (s < 1.0) {
                        // Paredes en terrazas hacia el fondo; la rampa las sustituye por una
                        // pendiente continua.
                        double t = LbbNoise.clamp((1.0 - s) / 0.42, 0.0, 1.0);
                        // The wall reaches full depth at s = 0.58, so the crater floor spans the
                        // inner 58%.
                        double v = t * terraces;
                        double fl = Math.floor(v);
                        double stairs = fl + LbbNoise.smooth((v - fl) / 0.20);
                        double frac = LbbNoise.clamp(stairs / terraces, 0.0, 1.0);
                        frac = frac * (1.0 - ramp) + rampFrac * ramp;
                        // Fondo con irregularidades suaves.
                        double bottom = LbbNoise.smooth((frac - 0.92) / 0.08);
                        floor = Math.max(floor, LbbNoise.smooth((frac - 0.85) / 0.15));
                        double bumps = 1.6 * (0.5 + 0.5 * LbbNoise.noise2(x / 34.0, z / 34.0, salt + 4))
                                + 1.4 * Math.max(0.0, LbbNoise.noise2(x / 22.0, z / 22.0, salt + 5));
                        // The max across craters means overlaps take the deepest cut and do not
                        // add up.
                        lower = Math.max(lower, depth * frac - bumps * bottom * Math.min(1.0, rc / 30.0));
                    } else if (ramp > 0.0) {
                        lower = Math.max(lower, depth * rampFrac * ramp);
                    }
                }
            }
        }

        // Surface noise is damped on crater floors and on ramps so they stay walkable.
        double surface = base + Math.min(rim, 14.0) - lower
                + 1.1 * (1.0 - floor) * (1.0 - 0.9 * rampAll) * LbbNoise.noise2(x / 16.0, z / 16.0, salt + 6);
        // Roca bajo la superficie; la cara inferior queda al menos 7 bloques por debajo.
        double under = base - thick - 0.35 * lower + 5.0 * LbbNoise.noise3(x / 22.0, y / 14.0, z / 22.0, salt + 7);
        // Keeps at least 7 solid blocks under any crater floor, so the floor does not open into
        // the void.
        under = Math.min(under, surface - 7.0);
        return Math.min(surface - y, y - under);
    }

}
