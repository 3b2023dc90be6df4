// Stand-in for Blaze3D's native image: width * height pixels of 4 bytes in one direct buffer.
package com.mojang.blaze3d.platform;

import java.nio.ByteBuffer;

public class NativeImage {
    private final ByteBuffer pixels;

    public NativeImage(int width, int height) {
        this.pixels = ByteBuffer.allocateDirect(width * height * 4);
    }

    /** The image's own memory: writes into it change the image. */
    public ByteBuffer getPixelBytes() { return pixels; }
}
