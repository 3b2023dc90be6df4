// Stand-in for Blaze3D's sampler (how a texture is read); nothing here samples textures, so it holds no settings.
package com.mojang.blaze3d.textures;

public class GpuSampler {
}
