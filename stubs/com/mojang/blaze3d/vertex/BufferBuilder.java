// Stand-in for Blaze3D's buffer builder: writes each vertex's bytes in its format into the byte store.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.PrimitiveTopology;

import java.nio.ByteBuffer;

public class BufferBuilder {
    private final ByteBufferBuilder bytes;
    private final PrimitiveTopology topology;
    private final VertexFormat format;
    private int vertices;
    private int start;

    public BufferBuilder(ByteBufferBuilder bytes, PrimitiveTopology topology, VertexFormat format) {
        this.bytes = bytes;
        this.topology = topology;
        this.format = format;
    }

    /** Starts a vertex at this position; its other elements follow. */
    public BufferBuilder addVertex(float x, float y, float z) {
        // Unlike Minecraft's, this never checks that the previous vertex got its uv and colour.
        start = vertices++ * format.getVertexSize();
        bytes.buffer().putFloat(start, x).putFloat(start + 4, y).putFloat(start + 8, z);
        return this;
    }

    public BufferBuilder setUv(float u, float v) {
        bytes.buffer().putFloat(start + format.uvOffset, u).putFloat(start + format.uvOffset + 4, v);
        return this;
    }

    /** ARGB colour, stored as the bytes R, G, B, A. */
    public BufferBuilder setColor(int argb) {
        ByteBuffer b = bytes.buffer();
        int o = start + format.colorOffset;
        b.put(o, (byte) (argb >> 16)).put(o + 1, (byte) (argb >> 8)).put(o + 2, (byte) argb).put(o + 3, (byte) (argb >>> 24));
        return this;
    }

    /** The written vertices; throws when there are none or a primitive is incomplete. */
    public MeshData buildOrThrow() {
        if (vertices == 0) throw new IllegalStateException("BufferBuilder was empty");
        if (vertices % topology.primitiveLength != 0) throw new IllegalStateException("Incomplete " + topology + " primitive");
        return new MeshData(bytes.buffer().slice(0, vertices * format.getVertexSize()).order(bytes.buffer().order()));
    }
}
