package com.telsano.lbb.worldgen.terrain;

/**
 * Climbable: stacked rock ledges with sloped top surfaces, rock undersides, bridges to leap,
 * caverns and shafts in between.
 */
public final class MossPlatforms implements TerrainShape {

    /**
     * Nominal top heights of the three decks, from lowest to highest; each entry pairs with
     * LAYER_THR at the same index.
     */
    private static final double[] LAYER_Y = { 50, 70, 91 };
    /**
     * Higher decks need a larger mask value, so they cover less ground than the lower ones.
     */
    private static final double[] LAYER_THR = { -0.12, 0.10, 0.24 };

    @Override
    public double density(double x, double y, double z, PatchInfo patch, long salt) {
        long s = LbbNoise.mix(salt ^ patch.hash() ^ 0xA5D4L);
        // u is 0 at the centre and 1 at the true rim; clamping at 1.3 limits how far the centre
        // bias sinks outside the rim.
        double u = LbbNoise.clamp(patch.distanceTo(x, z) / patch.radius(), 0.0, 1.3);

        // -40 is the "empty air" baseline that every feature must exceed.
        double best = -40;

        // Rock passages and chambers carved through the decks.
        double hall = (0.22 - LbbNoise.fbm3(x / 62.0, y / 24.0, z / 62.0, 2, s + 31)) * 52;
        double chamber = (0.34 - LbbNoise.fbm3(x / 44.0, y / 9.0, z / 44.0, 2, s + 32)) * 40;

        // Winding tunnels along the zero lines of two noise fields.
        double n1 = LbbNoise.noise3(x / 38.0, y / 20.0, z / 38.0, s + 33);
        double n2 = LbbNoise.noise3(x / 38.0 + 71.3, y / 20.0 + 19.7, z / 38.0 - 33.1, s + 34);
        // Near zero only where both fields vanish together, which gives a curved tube roughly
        // 0.085 noise units wide.
        double tunnel = (Math.sqrt(n1 * n1 + n2 * n2) - 0.085) * 50;

        // Wide vertical shafts.
        double shaft = shaftField(x, z, s);

        // Rock columns through the air — cover to duck behind and to weave around.
        double column = (LbbNoise.noise3(x / 8.5, y / 80.0, z / 8.5, s + 35) - 0.52) * 34;

        // Clustered pillars.
        double pillar = pillarField(x, y, z, s);

        // Three stacked ledge decks; the outline widens toward the patch centre.
        for (int i = 0; i < 3; i++) {
            // Each deck gets its own seed block spaced by 1000 so that decks don't share noise.
            long si = s + (i + 1) * 1000L;
            double m = LbbNoise.fbm2(x / 150.0 + i * 31.7, z / 150.0 - i * 17.3, 3, si + 1)
                + 0.25 * (0.4 - u * u);
            double horiz = (m - LAYER_THR[i]) * 90;

            double lv = LbbNoise.fbm2(x / 70.0, z / 70.0, 2, si + 2) * 1.6;
            double fl = Math.floor(lv * 2.0);
            // Floors lv*2 into steps and smooths the fractional part, giving terraces about 2.5
            // blocks apart with ramps between them.
            double stairs = (fl + LbbNoise.smooth(lv * 2.0 - fl)) * 2.5;
            double top = LAYER_Y[i] + stairs + 3.0 * LbbNoise.fbm2(x / 30.0, z / 30.0, 2, si + 3);
            // The bottom deck is thicker (34 against 22) before the noise term.
            double thick = (i == 0 ? 34.0 : 22.0) + 9.0 * LbbNoise.fbm2(x / 50.0, z / 50.0, 2, si + 4);
            double under = top - thick + 6.0 * LbbNoise.noise3(x / 24.0, y / 14.0, z / 24.0, si + 5);

            // Slab: the rock between top face and underside, inside the deck outline.
            double slab = Math.min(Math.min(top - y, y - under), horiz);
            // Keeps halls and chambers from breaking through the top face and underside.
            double margin = Math.max(4.5 - (top - y), 3.5 - (y - under));
            double rock = Math.min(slab, Math.max(hall, margin));
            rock = Math.min(rock, Math.max(chamber, margin));
            // Tunnels keep a thinner margin to the faces.
            rock = Math.min(rock, Math.max(tunnel, Math.max(2.5 - (top - y), 2.0 - (y - under))));
            // The shaft is carved with no margins and cuts straight through the deck.
            rock = Math.min(rock, shaft);
            // Columns and pillars are added back inside the slab.
            double span = Math.min(slab, Math.max(column, pillar));
            // Max here adds material, the min terms above remove it; the span is still capped by
            // slab, so columns stay within the deck.
            rock = Math.max(rock, span);

            double f = rock;
            f += 3.5 * LbbNoise.noise3(x / 13.0, y / 10.0, z / 13.0, si + 6)
                + 5.0 * LbbNoise.noise3(x / 31.0, y / 19.0, z / 31.0, si + 7);
            // Decks are merged with max, so where decks overlap the solid one wins.
            best = Math.max(best, f);
        }

        // Bridges: thin noisy strips to leap across.
        double wx = 20.0 * LbbNoise.noise2(x / 80.0, z / 80.0, s + 11);
        double r = 1.0 - Math.abs(LbbNoise.noise2((x + wx) / 75.0, (z - wx) / 75.0, s + 12));
        // Only ridge values r > 0.955 become positive, which gives narrow strips.
        double bridgeW = (r - 0.955) * 110;
        double by = 62 + 10 * LbbNoise.noise2(x / 130.0, z / 130.0, s + 13)
            + 3 * LbbNoise.noise2(x / 18.0, z / 18.0, s + 14);
        // The strips form a layer about 6.4 blocks thick centred on the height by.
        double bridge = Math.min(bridgeW, 3.2 - Math.abs(y - by));
        best = Math.max(best, bridge);

        // A little 3D kneading so none of the rock reads as a single plate.
        double blob = LbbNoise.noise3(x / 34.0, y / 20.0, z / 34.0, s + 15);
        // The blob only adds rock where the noise exceeds 0.5.
        best = Math.max(best, (blob - 0.5) * 45);

        // Clamp between a floor plane and a ceiling plane.
        return Math.min(best, Math.min(y - 6.0, 118.0 - y));
    }

    /** Wide vertical shafts: sparse discs punched straight down. */
    private static double shaftField(double x, double z, long s) {
        int cell = 120;
        int gx = (int) Math.floor(x / cell), gz = (int) Math.floor(z / cell);
        // Positive means outside every shaft; 40 is the value when no shaft is near.
        double best = 40;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            int cx = gx + dx, cz = gz + dz;
            long h = LbbNoise.mix(s ^ LbbNoise.mix(cx * 7146057691288625177L + 5)
                ^ LbbNoise.mix(cz * -7046029254386353131L + 91));
            // At most one shaft per cell.
            if (LbbNoise.unit(h) > 0.45) continue;
            // The 0.15 + 0.7 range keeps centres 18 blocks from the cell edges, so a shaft of
            // radius up to 10 plus about 2.2 of jitter stays within reach of the 3x3 scan.
            double px = (cx + 0.15 + 0.7 * LbbNoise.unit(LbbNoise.mix(h + 1))) * cell;
            double pz = (cz + 0.15 + 0.7 * LbbNoise.unit(LbbNoise.mix(h + 2))) * cell;
            double r = 5.0 + 5.0 * LbbNoise.unit(LbbNoise.mix(h + 3));
            double d = Math.hypot(x - px, z - pz)
                + 2.2 * LbbNoise.noise2(x / 7.0, z / 7.0, s + 36);
            // Signed distance to the nearest shaft rim, negative inside the shaft.
            best = Math.min(best, d - r);
        }
        return best;
    }

    /** Clustered rock pillars on a 34-block grid, their radius wavering with height. */
    private static double pillarField(double x, double y, double z, long s) {
        int cell = 34;
        int gx = (int) Math.floor(x / cell), gz = (int) Math.floor(z / cell);
        double best = -40;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            int cx = gx + dx, cz = gz + dz;
            long h = LbbNoise.mix(s ^ LbbNoise.mix(cx * 7146057691288625177L + 11)
                ^ LbbNoise.mix(cz * -7046029254386353131L + 57));
            if (LbbNoise.unit(h) > 0.40) continue;       // dense column grove
            // Unlike shafts, pillar centres may sit anywhere in the cell, so a pillar can reach
            // across a border; the 3x3 scan covers that.
            double px = (cx + LbbNoise.unit(LbbNoise.mix(h + 1))) * cell;
            double pz = (cz + LbbNoise.unit(LbbNoise.mix(h + 2))) * cell;
            double r = 2.2 + 2.6 * LbbNoise.unit(LbbNoise.mix(h + 3));
            // The factor stays within 0.4 to 1.0 of the base radius, with a phase that varies per
            // pillar.
            r *= 0.7 + 0.3 * Math.sin(y / 5.0 + LbbNoise.unit(LbbNoise.mix(h + 4)) * 6.0);
            double d = Math.hypot(x - px, z - pz) + 1.2 * LbbNoise.noise2(x / 5.0, z / 5.0, s + 37);
            // Pillars join by max: positive inside the nearest pillar, with distance scaled by
            // 1.3.
            best = Math.max(best, (r - d) * 1.3);
        }
        return best;
    }

}
