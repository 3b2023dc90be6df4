package com.telsano.lbb.worldgen.smooth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Algoritmo puro de suavizado de la superficie de los Jardines Azules: dos pasadas de
 * mediana 3x3 sobre las alturas de un chunk mas un borde de M columnas. Solo se ajustan
 * columnas que difieren de la mediana en 1 o 2 bloques; las columnas sin superficie y
 * sus vecinas no se tocan.
 */
public final class SurfaceSmoothGen {

    private SurfaceSmoothGen() {
    }

    /** Valor de top() para columnas sin superficie que no deben tocarse. */
    public static final int NO_SURFACE = Integer.MIN_VALUE;

    public interface World {
        int top(int x, int z);
    }

    public record Change(int x, int z, int fromTop, int toTop) {
    }

    /**
     * Border width read around the chunk. Two 3x3 passes only look 2 columns out, so 3 covers
     * them.
     */
    private static final int M = 3;

    /**
     * Returns changes only for the 16x16 columns of the chunk starting at (x0, z0), never for
     * border columns. Calls w.top 22x22 = 484 times.
     */
    public static List<Change> compute(World w, int x0, int z0) {
        int n = 16 + 2 * M;
        int[][] h = new int[n][n];
        for (int i = 0; i < n; i++)
            for (int k = 0; k < n; k++)
                h[i][k] = w.top(x0 - M + i, z0 - M + k);

        // Copy of the unchanged heights, so changes are measured against the original and not the
        // first pass.
        int[][] orig = new int[n][n];
        for (int i = 0; i < n; i++) orig[i] = h[i].clone();

        // 2 pasadas de mediana 3x3; solo se corrigen diferencias de 1 o 2 bloques.
        for (int pass = 0; pass < 2; pass++) {
            int[][] nh = new int[n][n];
            // Each pass reads only h and writes to nh, so a column's new value never changes its
            // neighbours' median within the same pass.
            for (int i = 0; i < n; i++) nh[i] = h[i].clone();
            // The outer ring of the array has no full 3x3 window and is never changed; it only
            // feeds its neighbours.
            for (int i = 1; i < n - 1; i++)
                for (int k = 1; k < n - 1; k++) {
                    int c = h[i][k];
                    if (c == NO_SURFACE) continue;
                    int[] v = new int[9];
                    int idx = 0;
                    boolean hasVoid = false;
                    for (int a = -1; a <= 1; a++)
                        for (int b = -1; b <= 1; b++) {
                            int t = h[i + a][k + b];
                            if (t == NO_SURFACE) hasVoid = true;
                            v[idx++] = t;
                        }
                    // One NO_SURFACE neighbour leaves the column untouched. Including it in the
                    // sort would pull the median toward Integer.MIN_VALUE.
                    if (hasVoid) continue;
                    Arrays.sort(v);
                    int med = v[4];
                    int d = Math.abs(c - med);
                    // Differences of 0 or of 3 or more stay as they are, so real cliffs are kept.
                    // For example, 70 among a median of 72 becomes 72; 67 stays.
                    if (d >= 1 && d <= 2) nh[i][k] = med;
                }
            h = nh;
        }

        List<Change> out = new ArrayList<>();
        for (int i = M; i < M + 16; i++)
            for (int k = M; k < M + 16; k++) {
                if (orig[i][k] == NO_SURFACE) continue;
                if (h[i][k] != orig[i][k]) {
                    out.add(new Change(x0 + i - M, z0 + k - M, orig[i][k], h[i][k]));
                }
            }
        return out;
    }
}
