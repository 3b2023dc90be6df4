// Stand-in for the game's dynamic texture: an image in memory that upload() copies into its texture.
// Mipmaps are not made (nothing is drawn here).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTexture;

import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(Supplier<String> label, int width, int height, boolean useMipmaps) {
        this.pixels = new NativeImage(width, height);
        this.texture = new GpuTexture(label.get(), width, height);
    }

    public NativeImage getPixels() { return pixels; }

    public void upload() {
        texture.write(pixels.getPixelBytes());
    }
}
