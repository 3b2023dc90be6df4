// Stand-in for the game's damage source: a damage type and its death message.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    private final Holder<DamageType> type;

    public DamageSource(Holder<DamageType> type) {
        this.type = type;
    }

    public DamageType type() { return type.value(); }

    public Holder<DamageType> typeHolder() { return type; }

    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }

    /**
     * Always the plain message here; the game adds the killer's name when the source has an
     * attacker.
     */
    public Component getLocalizedDeathMessage(LivingEntity victim) {
        return Component.translatable("death.attack." + type().msgId(), victim.getName());
    }
}
