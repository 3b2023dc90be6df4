// Stand-in for Blaze3D's sampler: how a texture is read (edge clamping, filtering).
package com.mojang.blaze3d.textures;

public record GpuSampler(boolean clampToEdge, FilterMode filter) {
}
