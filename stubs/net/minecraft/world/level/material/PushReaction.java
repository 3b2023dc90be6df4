// Stand-in for the game's piston push reactions.
package net.minecraft.world.level.material;

public enum PushReaction {
    DESTROY, BLOCK
}
