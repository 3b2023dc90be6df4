// Stand-in for the game's level renderer: holds the sky renderer (nothing is drawn here).
package net.minecraft.client.renderer;

public class LevelRenderer {
    public final SkyRenderer skyRenderer = new SkyRenderer();
}
