// Stand-in for the game's status effects that the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Holder<MobEffect> NIGHT_VISION =
            Registry.register(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace("night_vision"), new MobEffect());

    private MobEffects() {}
}
