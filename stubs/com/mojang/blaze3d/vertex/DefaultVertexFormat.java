// Stand-in for Blaze3D's vertex formats.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** Position (3 floats), texture uv (2 floats), colour (4 bytes R, G, B, A): 24 bytes. */
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat(24, 12, 20);

    private DefaultVertexFormat() {}
}
