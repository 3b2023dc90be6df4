// Stand-in for Blaze3D's primitive topology: how many vertices make one primitive.
package com.mojang.blaze3d;

public enum PrimitiveTopology {
    QUADS(4);

    public final int primitiveLength;

    PrimitiveTopology(int primitiveLength) {
        this.primitiveLength = primitiveLength;
    }
}
