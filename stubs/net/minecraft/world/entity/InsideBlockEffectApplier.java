// Stand-in for the game's collector of effects that blocks apply to an entity inside them; the
// stand-in's blocks apply theirs directly, so it only needs to be handed on.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() { };
}
