package com.telsano.lbb.client.sky;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;

/**
 * The sky vertex buffer handed to {@code SkyRenderer.endSkyBuffer}: six quads on
 * {@code POSITION_TEX_COLOR}, each face mapped to its own 384x384 tile of the 1152x768 panorama
 * (3 columns x 2 rows), inset by half a texel so taps stay inside their tile. Vertex color is opaque white.
 */
final class SkyBuffer {

    private SkyBuffer() {
    }

    /** Build the six-face buffer with per-face tile UVs. */
    static GpuBuffer create() {
        final int F = 384;
        // Exactly 6 faces times 4 vertices.
        try (ByteBufferBuilder bytes = ByteBufferBuilder.exactlySized(24 * DefaultVertexFormat.POSITION_TEX_COLOR.getVertexSize())) {
            BufferBuilder b = new BufferBuilder(bytes, PrimitiveTopology.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
            for (int f = 0; f < 6; f++) {
                final int col = f % 3, row = f / 3;
                for (int k = 0; k < 4; k++) {
                    double u = (k == 2 || k == 3) ? 1.0 : 0.0; // corner table
                    double v = (k == 1 || k == 2) ? 1.0 : 0.0;
                    // Example: column 1, u = 0 gives (384 + 0.5) / 1152, which is half a texel
                    // inside tile 1; u = 1 adds 383 texels.
                    float tu = (float) ((col * F + 0.5 + u * (F - 1)) / (3.0 * F));
                    float tv = (float) ((row * F + 0.5 + v * (F - 1)) / (2.0 * F));
                    double[] c = SkyGeometry.CORNERS[f][k];
                    b.addVertex((float) c[0], (float) c[1], (float) c[2]).setUv(tu, tv).setColor(0xFFFFFFFF);
                }
            }
            try (MeshData mesh = b.buildOrThrow()) {
                // 40 is a buffer usage flag value passed unchanged to createBuffer.
                return RenderSystem.getDevice().createBuffer(() -> "LBB End sky vertex buffer", 40, mesh.vertexBuffer());
            }
        }
    }
}
