// Stand-in for the game's atlas sprite: one named texture of an atlas (no pixels; nothing is drawn here).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureAtlasSprite {
    private final Identifier name;

    public TextureAtlasSprite(Identifier name) {
        this.name = name;
    }

    @Override public String toString() { return "TextureAtlasSprite[" + name + "]"; }
}
