// Stand-in for Blaze3D's vertex format: the byte size of one vertex and where its elements sit in it.
package com.mojang.blaze3d.vertex;

public final class VertexFormat {
    private final int vertexSize;
    /** Byte offsets of the elements after the position (3 floats at 0); -1 when absent. */
    final int uvOffset, colorOffset;

    VertexFormat(int vertexSize, int uvOffset, int colorOffset) {
        this.vertexSize = vertexSize;
        this.uvOffset = uvOffset;
        this.colorOffset = colorOffset;
    }

    public int getVertexSize() { return vertexSize; }
}
