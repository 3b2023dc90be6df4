// Stand-in for Blaze3D's built mesh: the vertex bytes, valid until closed.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

public class MeshData implements AutoCloseable {
    private ByteBuffer vertices;

    MeshData(ByteBuffer vertices) {
        this.vertices = vertices;
    }

    public ByteBuffer vertexBuffer() {
        if (vertices == null) throw new IllegalStateException("MeshData was closed");
        return vertices;
    }

    @Override public void close() { vertices = null; }
}
