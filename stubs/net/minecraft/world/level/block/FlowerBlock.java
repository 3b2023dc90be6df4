// Stand-in for the game's flower, which carries a suspicious-stew effect.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;

public class FlowerBlock extends VegetationBlock {
    private final Holder<MobEffect> effect;
    private final int effectTicks;

    /** The effect lasts the given seconds, kept in ticks. */
    public FlowerBlock(Holder<MobEffect> effect, float seconds, Properties properties) {
        super(properties);
        this.effect = effect;
        this.effectTicks = Math.round(seconds * 20.0F);
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getEffectTicks() { return effectTicks; }
}
