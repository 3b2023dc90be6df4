// Stand-in for the game's relative teleport flags; an empty set means absolute coordinates.
package net.minecraft.world.entity;

public enum Relative {
    X, Y, Z, Y_ROT, X_ROT
}
