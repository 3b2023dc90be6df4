package com.telsano.lbb.worldgen.azure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Aros de pedra à beira de crateras nas Azure Gardens: uma fileira de pilares
 * baixos (1–2 blocos) ao longo da borda de uma queda.
 *
 * <p>8 amostras ao redor (r=9). Exige: centro no máximo 1 abaixo da amostra mais
 * alta, queda de 5+ na direção mais baixa, e a contraparte a 180° nem acima do
 * centro nem mais de 8 abaixo.
 */
public final class CraterRingGen {

    public static final int NO_SURFACE = Integer.MIN_VALUE;

    private CraterRingGen() {}

    public interface World {
        int top(int x, int z);
    }

    /** Um seixo do aro (kind: 0 = end_rock, 1 = polished, 2 = cracked). */
    public record Piece(int x, int y, int z, int kind, boolean slab) {}

    /** Aro ao acaso ao redor do centro, ou {@code null} se o local não tem jeito de aro. */
    public static List<Piece> generate(World w, int ox, int oz, long seed) {
        Random random = new Random(seed);
        int y0 = w.top(ox, oz);
        if (y0 == NO_SURFACE) return null;

        int[] h = new int[8];
        int minI = 0;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4;
            h[i] = w.top(ox + (int) Math.round(Math.cos(a) * 9), oz + (int) Math.round(Math.sin(a) * 9));
            if (h[i] == NO_SURFACE) return null;
            // On equal heights the first index wins, so the lowest direction is chosen
            // deterministically.
            if (h[i] < h[minI]) minI = i;
            max = Math.max(max, h[i]);
        }
        if (y0 < max - 1) return null;
        if (y0 - h[minI] < 5) return null; // exige queda de 5+ na direção mais baixa
        int opp = h[(minI + 4) % 8];      // contraparte a 180°:
        if (opp > y0 || y0 - opp > 8) return null; // nem acima do centro, nem mais de 8 abaixo

        // aro ao longo da tangente à direção mais baixa
        double a = minI * Math.PI / 4;
        // The unit vector perpendicular to the lowest direction, so the ring runs along the edge
        // of the drop instead of into it.
        double tx = -Math.sin(a), tz = Math.cos(a);
        int len = 5 + random.nextInt(5);

        Set<Long> used = new HashSet<>();
        List<Piece> pieces = new ArrayList<>();
        // Goes from -len/2 to len/2 in integer steps, giving len + 1 steps when len is even; for
        // len 6 that is -3 to 3, seven steps.
        for (int i = -len / 2; i <= len / 2; i++) {
            if (random.nextDouble() < 0.18) continue; // falhas no aro
            int x = (int) Math.round(ox + tx * i);
            int z = (int) Math.round(oz + tz * i);
            // Packs x and z into one long, so rounding that sends two steps to the same column
            // places only one pillar.
            if (!used.add(((long) x << 32) ^ (z & 0xffffffffL))) continue;
            int top = w.top(x, z);
            // Random draws for a skipped column do not happen, so the rest of the ring depends on
            // which columns were accepted.
            if (top == NO_SURFACE || Math.abs(top - y0) > 2) continue;

            int height = 1 + (random.nextDouble() < 0.35 ? 1 : 0);
            int kind = random.nextDouble() < 0.55 ? 0 : (random.nextDouble() < 0.65 ? 1 : 2);
            boolean slabTop = random.nextDouble() < 0.35; // topo às vezes em meia-laje
            for (int k = 1; k <= height; k++) {
                boolean isTop = k == height;
                pieces.add(new Piece(x, top + k, z, kind, isTop && slabTop));
            }
        }
        return pieces.isEmpty() ? null : pieces;
    }
}
