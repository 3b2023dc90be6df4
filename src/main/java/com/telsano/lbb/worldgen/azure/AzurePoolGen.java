package com.telsano.lbb.worldgen.azure;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Poças de água nas Azure Gardens (orientada a dados, testável sem mundo).
 *
 * <p>Consulta {@link World} ao decidir. Cada poça nasce já válida ou não nasce:
 * interior relativamente plano (desnível ≤ 2), bordas existentes e piso sólido.
 */
public final class AzurePoolGen {

    /** Coluna sem superfície sólida válida. */
    public static final int NO_SURFACE = Integer.MIN_VALUE;
    /** Altitude máxima da superfície para uma poça nascer. */
    public static final int LOW_Y = 66;

    private AzurePoolGen() {}

    /** Vista do mundo (WorldGenLevel no jogo; grade de mentira no teste). */
    public interface World {
        /** Topo sólido da coluna (x, z), ou {@link #NO_SURFACE}. */
        int top(int x, int z);
        /** Há sólido em (x, y, z)? */
        boolean solid(int x, int y, int z);
    }

    /**
     * @param water água a colocar (pilar de 2: superfície + 1 abaixo)
     * @param air   células acima da água a limpar
     * @param waterY y da superfície da água
     * @param radius raio alvo do interior
     */
    public record Result(List<int[]> water, List<int[]> air, int waterY, int radius) {}

    /**
     * Tenta criar uma poça perto de (cx, cz); {@code null} se o local é inválido.
     * Determinística pelo {@code seed} (mesmo local, mesma poça).
     */
    public static Result generate(World w, int cx, int cz, long seed) {
        Random r = new Random(seed);

        int y0 = w.top(cx, cz);
        // Surfaces above LOW_Y are rejected, so pools only form in low ground.
        if (y0 == NO_SURFACE || y0 > LOW_Y) return null;

        // âncora e as 8 bordas (r=9) precisam existir e não podem estar mais de 1 abaixo
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4.0;
            int h = w.top(cx + (int) Math.round(Math.cos(a) * 9), cz + (int) Math.round(Math.sin(a) * 9));
            // A rim sample more than 1 below the anchor means the water could drain out on that
            // side.
            if (h == NO_SURFACE || h < y0 - 1) return null;
        }

        // poças pequenas (raio 3–6)
        int radius = 3 + r.nextInt(4);
        // The phases p1, p2 and the amplitudes a1, a2 make a wobbly outline; a1 + a2 is at most
        // 0.4, so rb stays between 0.6 and 1.4 times radius.
        double p1 = r.nextDouble() * Math.PI * 2, p2 = r.nextDouble() * Math.PI * 2;
        double a1 = 0.15 + 0.15 * r.nextDouble(), a2 = 0.10 * r.nextDouble();

        List<int[]> inside = new ArrayList<>();
        List<int[]> border = new ArrayList<>();
        // The search box of radius + 3 covers rb + 1.6, whose largest value is 1.4 * 6 + 1.6 = 10.
        int R = radius + 3;
        for (int dx = -R; dx <= R; dx++) {
            for (int dz = -R; dz <= R; dz++) {
                double d = Math.hypot(dx, dz);
                double theta = Math.atan2(dz, dx);
                double rb = radius * (1 + a1 * Math.sin(2 * theta + p1) + a2 * Math.sin(3 * theta + p2));
                if (d <= rb)        inside.add(new int[]{cx + dx, cz + dz});
                else if (d <= rb + 1.6) border.add(new int[]{cx + dx, cz + dz});
            }
        }
        // Draws from r happen before any early return after this point, so a given seed always
        // produces the same shape.
        if (inside.size() < 12) return null;

        // nível da água = menor topo (interior e borda) - 1
        int baseIn = Integer.MAX_VALUE, worstAbove = Integer.MIN_VALUE;
        int[] yIn = new int[inside.size()];
        for (int i = 0; i < inside.size(); i++) {
            int[] c = inside.get(i);
            int y = w.top(c[0], c[1]);
            if (y == NO_SURFACE) return null;
            yIn[i] = y;
            baseIn = Math.min(baseIn, y);
            worstAbove = Math.max(worstAbove, y);
        }
        int minIn = baseIn;
        for (int[] c : border) {
            int y = w.top(c[0], c[1]);
            if (y == NO_SURFACE) return null;
            // The border is included in the minimum, so the water stays at least one block below
            // every rim cell and cannot spill.
            baseIn = Math.min(baseIn, y);
        }
        int lake = baseIn - 1;
        // Only interior cells count toward the unevenness limit; a border lower than the interior
        // only lowers the water.
        if (worstAbove - minIn > 2) return null; // descarta terreno muito torto

        List<int[]> waterOut = new ArrayList<>();
        List<int[]> airOut = new ArrayList<>();
        for (int i = 0; i < inside.size(); i++) {
            int[] c = inside.get(i);
            // lake - 2 is the block just below the two-deep water column.
            if (!w.solid(c[0], lake - 2, c[1])) return null; // o piso do lago precisa ser sólido
            // limpa tudo acima da água até o topo da coluna
            for (int y = lake + 1; y <= yIn[i]; y++) airOut.add(new int[]{c[0], y, c[1]});
            waterOut.add(new int[]{c[0], lake, c[1]});
            waterOut.add(new int[]{c[0], lake - 1, c[1]});
        }
        return new Result(waterOut, airOut, lake, radius);
    }
}
