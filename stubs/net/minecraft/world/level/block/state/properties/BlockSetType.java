// Stand-in for the game's block set type (sounds and rules of buttons and plates).
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType STONE = new BlockSetType("stone");
}
