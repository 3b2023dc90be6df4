// Stand-in for Blaze3D's GPU texture: no GPU here, the texture holds its pixels (4 bytes each) in memory.
package com.mojang.blaze3d.textures;

import java.nio.ByteBuffer;

public class GpuTexture {
    private final String label;
    private final ByteBuffer pixels;

    public GpuTexture(String label, int width, int height) {
        this.label = label;
        this.pixels = ByteBuffer.allocate(width * height * 4);
    }

    /** Copies a whole image (width * height * 4 bytes, from its start) into the texture. */
    public void write(ByteBuffer image) {
        pixels.clear();
        pixels.put(image.duplicate().clear().limit(pixels.capacity()));
    }

    /** The uploaded pixel bytes, read-only (what the GPU would sample). */
    public ByteBuffer pixels() { return pixels.asReadOnlyBuffer().clear(); }

    @Override public String toString() { return "GpuTexture[" + label + "]"; }
}
