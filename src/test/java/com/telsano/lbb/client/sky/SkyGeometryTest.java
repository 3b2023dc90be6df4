package com.telsano.lbb.client.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class SkyGeometryTest {

    /** The painter's face lookup and the vertex buffer agree: each corner's direction lands on the texel its uv samples. */
    @Test
    void everyCornerDirectionMapsToTheTexelItsUvSamples() {
        ByteBuffer b = SkyBuffer.create().contents();
        double[] out = new double[3];
        for (int f = 0; f < 6; f++) {
            for (int k = 0; k < 4; k++) {
                // Each vertex takes 24 bytes, with position floats at offsets 0, 4, 8 and uv at 12
                // and 16; face 2 corner 1 starts at (2 × 4 + 1) × 24 = 216.
                int o = (f * 4 + k) * 24;
                double[] c = SkyGeometry.CORNERS[f][k];
                assertEquals(c[0], b.getFloat(o), 1e-4);
                // Just inside the corner, towards the face centre, so the face is not a tie.
                double[] mid = new double[3];
                for (double[] corner : SkyGeometry.CORNERS[f]) for (int i = 0; i < 3; i++) mid[i] += corner[i] / 4;
                // The 0.999/0.001 blend moves the point 0.1% of the way toward the face centre.
                SkyGeometry.toFace(c[0] * 0.999 + mid[0] * 0.001, c[1] * 0.999 + mid[1] * 0.001, c[2] * 0.999 + mid[2] * 0.001, out);
                assertEquals(f, (int) out[0]);
                // Rounding to the nearest texel absorbs the small inward shift.
                int x = (int) Math.round(out[1]), y = (int) Math.round(out[2]);
                int index = SkyGeometry.index(f, x, y);
                assertTrue(index >= 0 && index < 1152 * 768);
                // uv scaled to 1152 × 768 and truncated gives the texel; the index is row-major, v
                // × 1152 + u.
                int u = (int) (b.getFloat(o + 12) * 1152), v = (int) (b.getFloat(o + 16) * 768);
                assertEquals(v * 1152 + u, index, "face " + f + " corner " + k);
            }
        }
    }
}
