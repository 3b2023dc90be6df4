// Stand-in for the game's sky renderer: the End sky's texture and vertex buffer, which it would draw
// each frame. The vanilla values are made at construction (the End sky art is absent here: a blank texture).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;

public class SkyRenderer {
    public AbstractTexture endSkyTexture = new DynamicTexture(() -> "minecraft:textures/environment/end_sky.png", 128, 128, false);
    public GpuBuffer endSkyBuffer = buildEndSky();

    /** The six faces of a box of half-size 100 around the camera, the texture tiled 16 times, dark grey. */
    private static GpuBuffer buildEndSky() {
        try (ByteBufferBuilder bytes = ByteBufferBuilder.exactlySized(24 * DefaultVertexFormat.POSITION_TEX_COLOR.getVertexSize())) {
            BufferBuilder b = new BufferBuilder(bytes, PrimitiveTopology.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
            for (int axis = 0; axis < 3; axis++) {
                for (int side = -1; side <= 1; side += 2) {
                    for (int k = 0; k < 4; k++) {
                        float[] p = new float[3];
                        float u = k >= 2 ? 1 : 0, v = k == 1 || k == 2 ? 1 : 0;
                        p[axis] = side * 100;
                        p[(axis + 1) % 3] = (u * 2 - 1) * 100;
                        p[(axis + 2) % 3] = (v * 2 - 1) * 100;
                        b.addVertex(p[0], p[1], p[2]).setUv(u * 16, v * 16).setColor(0xFF282828);
                    }
                }
            }
            try (MeshData mesh = b.buildOrThrow()) {
                return RenderSystem.getDevice().createBuffer(() -> "End sky vertex buffer", 40, mesh.vertexBuffer());
            }
        }
    }
}
