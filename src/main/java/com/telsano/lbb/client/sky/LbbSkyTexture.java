package com.telsano.lbb.client.sky;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import net.minecraft.client.renderer.texture.DynamicTexture;

/**
 * The dynamic 1152x768 sky texture swapped onto {@code SkyRenderer.endSkyTexture} (the panorama the
 * vertex buffer {@link SkyBuffer} maps onto), sampled with a linear clamp-to-edge sampler.
 */
final class LbbSkyTexture extends DynamicTexture {

    LbbSkyTexture() {
        // The size must match the 1152x768 atlases and frame arrays pushed by pushFull.
        super(() -> "lbb_end_sky", 1152, 768, true);
        // Clamp-to-edge keeps linear filtering from bleeding across tile borders at the texture
        // edges.
        this.sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR);
    }
}
