// Stand-in for the game's sound events that the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent FIRE_EXTINGUISH = new SoundEvent(Identifier.withDefaultNamespace("block.fire.extinguish"));

    private SoundEvents() {}
}
