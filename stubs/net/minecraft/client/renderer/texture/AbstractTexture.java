// Stand-in for the game's texture: the GPU texture it owns and the sampler it is read with.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTexture;

public abstract class AbstractTexture {
    protected GpuTexture texture;
    protected GpuSampler sampler;

    public GpuTexture getTexture() { return texture; }
}
