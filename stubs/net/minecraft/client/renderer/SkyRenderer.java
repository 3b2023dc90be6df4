// Stand-in for the game's sky renderer: the End sky's texture and vertex buffer, which it would draw
// each frame. The vanilla values are made at construction (the End sky art and box are absent here: a blank
// texture and an empty buffer).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;

public class SkyRenderer {
    public AbstractTexture endSkyTexture = new DynamicTexture(() -> "minecraft:textures/environment/end_sky.png", 128, 128, false);
    public GpuBuffer endSkyBuffer = RenderSystem.getDevice().createBuffer(() -> "End sky vertex buffer", 40, ByteBuffer.allocate(0));
}
