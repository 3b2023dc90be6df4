package com.telsano.lbb.client.sky;

/**
 * The End sky cube shared by the vertex buffer ({@link SkyBuffer}) and the painter ({@link SkyPainter}):
 * six faces of a cube of half-size 100 around the camera, face f drawn from the 384x384 tile at column
 * f % 3, row f / 3 of the 1152x768 panorama.
 *
 * <p>Face order: 0 down (-y), 1 up (+y), 2 north (-z), 3 east (+x), 4 south (+z), 5 west (-x); corners run
 * top-left, bottom-left, bottom-right, top-right of the tile, counter-clockwise seen from inside (so each
 * quad faces inward), and each side face's right edge meets the next side face's left edge.
 */
final class SkyGeometry {

    /** Outward normal, tile-right (u) and tile-down (v) axes per face; right x down = normal. */
    private static final int[][] N = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}, {-1, 0, 0}};
    /**
     * Side faces share V = -y, so a tile's top row is always the higher edge.
     */
    private static final int[][] U = {{1, 0, 0}, {1, 0, 0}, {1, 0, 0}, {0, 0, 1}, {-1, 0, 0}, {0, 0, -1}};
    private static final int[][] V = {{0, 0, 1}, {0, 0, -1}, {0, -1, 0}, {0, -1, 0}, {0, -1, 0}, {0, -1, 0}};

    /** CORNERS[f][k] = vertex (x, y, z) of corner k of face f; corner k sits at tile (u, v) as SkyBuffer maps it. */
    static final double[][][] CORNERS = new double[6][4][3];

    static {
        // Each corner is the face centre 100*N moved by half a face along U and V.
        for (int f = 0; f < 6; f++) {
            for (int k = 0; k < 4; k++) {
                // u, v in {0, 1} become -1 or +1 along the face's axes.
                int su = (k == 2 || k == 3) ? 1 : -1, sv = (k == 1 || k == 2) ? 1 : -1;
                // Example: face 1 (up), corner 0 gives 100*((0,1,0) - (1,0,0) - (0,0,-1)) = (-100,
                // 100, 100).
                for (int i = 0; i < 3; i++) CORNERS[f][k][i] = 100.0 * (N[f][i] + su * U[f][i] + sv * V[f][i]);
            }
        }
    }

    private SkyGeometry() {
    }

    /**
     * Face and texel for a direction (any length): out = {face, x, y}, x and y in 0..383 along the tile's
     * u and v. The face is the one of the largest absolute component.
     */
    static void toFace(double dx, double dy, double dz, double[] out) {
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        int f;
        // Ties go to y first, then z, so exact diagonals land on up/down or north/south.
        if (ay >= ax && ay >= az) f = dy < 0 ? 0 : 1;
        else if (az >= ax) f = dz < 0 ? 2 : 4;
        else f = dx > 0 ? 3 : 5;
        // Projecting onto the face plane: dividing by the normal component gives -1..1 along each axis.
        double m = dx * N[f][0] + dy * N[f][1] + dz * N[f][2];
        // The direction must be non-zero; m is then the positive largest component, so s and t
        // stay within -1..1.
        double s = (dx * U[f][0] + dy * U[f][1] + dz * U[f][2]) / m;
        double t = (dx * V[f][0] + dy * V[f][1] + dz * V[f][2]) / m;
        out[0] = f;
        // Fractional texels: s = -1 gives 0, s = 0 gives 191.5, s = 1 gives 383.
        out[1] = (s + 1.0) * 0.5 * 383.0;
        out[2] = (t + 1.0) * 0.5 * 383.0;
    }

    /** Row-major index into the 1152x768 panorama of texel (x, y) of a face. */
    static int index(int face, int x, int y) {
        // Faces 0..2 form the top row of tiles and 3..5 the bottom row; texel (0, 0) of face 4 is
        // (384 * 1152) + 384 = 442752.
        return ((face / 3) * 384 + y) * 1152 + (face % 3) * 384 + x;
    }
}
