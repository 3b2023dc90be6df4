package com.telsano.lbb.worldgen.terrain;

/**
 * Campo de densidad de los Fragmentos Ambar: mesetas escalonadas con crestas, torres y
 * fisuras profundas, fragmentos gruesos que se recortan hacia el borde del parche,
 * tuneles ruidosos y colgantes bajo la superficie.
 */
public final class AmberFragments implements TerrainShape {

    @Override
    public double density(double x, double y, double z, PatchInfo patch, long worldSeed) {
        // Salt differs by world seed and by patch, so two patches with the same shape still look
        // different.
        long salt = LbbNoise.mix(worldSeed ^ patch.hash() ^ 0xA3B2L);
        // u is 0 at the centre and 1 at the radius, capped at 1.3 so the edge term below stays
        // bounded.
        double u = LbbNoise.clamp(patch.distanceTo(x, z) / patch.radius(), 0.0, 1.3);
        double u2 = u * u;

        // 1) Niveles de meseta: ruido de baja frecuencia cuantizado en escalones suaves.
        double levelRaw = LbbNoise.fbm2(x / 170.0 + 9.1, z / 170.0 - 4.3, 2, salt + 20) * 2.2;
        double fL = Math.floor(levelRaw * 1.6);
        // Steps of 1/1.6 in levelRaw become 14-block plateaus, and smooth blends the edges between
        // steps. For example, levelRaw 0.5 gives 0.8, floor 0, smooth(0.8) = 0.896, so the level
        // is 0.896 / 1.6 * 14 ≈ 7.8.
        double level = (fL + LbbNoise.smooth(levelRaw * 1.6 - fL)) / 1.6 * 14.0;
        // 2) Relieve interno suave.
        double hills = LbbNoise.fbm2(x / 70.0, z / 70.0, 3, salt + 1) * 14.0;
        // 3) Crestas: hasta +22 donde ridge supera 0.72.
        double ridge = 1.0 - Math.abs(LbbNoise.noise2(x / 55.0 + 3.0, z / 55.0, salt + 21));
        double ridges = 22.0 * LbbNoise.smooth((ridge - 0.72) / 0.28);
        // 4) Torres dispersas: ruido de frecuencia media recortado por abajo.
        double sp = Math.max(0.0, LbbNoise.noise2(x / 19.0, z / 19.0, salt + 2) - 0.38) / 0.62;
        double towers = 22.0 * sp * sp; // 0..22
        double hn = 70.0 + level + hills + ridges + towers;
        // 5) Escalones con altura de paso variable (4-9 bloques).
        double alt = 4.0 + 5.0 * (0.5 + 0.5 * LbbNoise.noise2(x / 140.0, z / 140.0, salt + 22));
        double v = hn / alt + 0.5 * LbbNoise.noise2(x / 30.0, z / 30.0, salt + 3);
        double fs = Math.floor(v);
        // Dividing by 0.35 makes each step rise over only the first 35% of its width; the rest
        // stays flat.
        double terraced = (fs + LbbNoise.smooth((v - fs) / 0.35)) * alt;
        // Solo parte del ambar queda escalonado; el resto conserva el relieve suave.
        double mask = LbbNoise.smooth((LbbNoise.noise2(x / 90.0, z / 90.0, salt + 23) + 0.15) / 0.5);
        // Mesetas planas: anulan el relieve y los escalones.
        double flat = LbbNoise.smooth((LbbNoise.noise2(x / 85.0 + 31.7, z / 85.0 - 12.9, salt + 30) - 0.02) / 0.22);
        // The terraced blend is suppressed where flat is near 1, so the plateau override below is
        // not mixed with steps.
        double ht = LbbNoise.lerp(mask * (1.0 - flat), hn, terraced);
        // Altura de la meseta plana.
        double plateau = 72.0 + level * 0.8 + 0.8 * LbbNoise.noise2(x / 45.0, z / 45.0, salt + 31);
        ht = LbbNoise.lerp(flat, ht, plateau);
        // Fisuras profundas (hasta 70 bloques), atenuadas sobre las mesetas.
        double warp = 16.0 * LbbNoise.noise2(x / 45.0, z / 45.0, salt + 4);
        double r = 1.0 - Math.abs(LbbNoise.noise2((x + warp) / 60.0, (z + warp * 0.7) / 60.0, salt + 5));
        double fiss = LbbNoise.smooth((r - 0.925) / 0.05) * (1.0 - 0.9 * flat);
        double top = ht - 70.0 * fiss;

        // Fragmentos: el campo baja hacia el borde del parche (termino en u^2).
        double m = LbbNoise.fbm2(x / 90.0, z / 90.0, 3, salt + 6) + 0.5 * (0.45 - u2);
        // At the edge, u = 1 lowers m by 0.275, so frag goes negative sooner and the fragment ends
        // short of the patch radius.
        double frag = (m + 0.14) * 60.0;
        double thick = 24.0 + 12.0 * LbbNoise.fbm2(x / 42.0, z / 42.0, 2, salt + 7);

        // Cara inferior ruidosa a unos thick bloques bajo la altura del terreno.
        double under = ht - thick + 6.0 * LbbNoise.noise3(x / 20.0, y / 12.0, z / 20.0, salt + 8);
        // Density is positive (solid) only below the top, above the underside and inside the
        // fragment. The smallest limit wins.
        double f = Math.min(Math.min(top - y, y - under), frag);

        // Tuneles ruidosos: huecos donde n1 y n2 son ambos casi cero.
        double n1 = LbbNoise.noise3(x / 46.0, y / 22.0, z / 46.0, salt + 9);
        double n2 = LbbNoise.noise3(x / 46.0 + 53.1, y / 22.0, z / 46.0 - 17.3, salt + 10);
        double tube = Math.sqrt(n1 * n1 + n2 * n2);
        // Negative wherever tube < 0.14, carving tubes along the lines where both noises cross
        // zero.
        f = Math.min(f, (tube - 0.14) * 60.0);

        // Irregularidades cerca de la superficie, atenuadas sobre las mesetas.
        double near = LbbNoise.smooth(1.0 - (top - y) / 12.0);
        double stal = 3.0 * Math.max(0.0, LbbNoise.noise3(x / 13.0, y / 8.0, z / 13.0, salt + 11))
                + 1.6 * Math.max(0.0, LbbNoise.noise3(x / 6.0, y / 5.0, z / 6.0, salt + 12) + 0.1);
        f -= near * (1.0 - 0.9 * flat) * stal;

        // Limites verticales: solido solo entre y=6 e y=120.
        return Math.min(f, Math.min(y - 6.0, 120.0 - y));
    }
}
