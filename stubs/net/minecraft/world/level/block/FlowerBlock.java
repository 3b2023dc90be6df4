// Stand-in for the game's flower, which carries a suspicious-stew effect.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

public class FlowerBlock extends VegetationBlock {
    public static final MapCodec<FlowerBlock> CODEC = simpleCodec(p -> new FlowerBlock(MobEffects.NIGHT_VISION, 5.0F, p));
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

    @Override protected MapCodec<? extends FlowerBlock> codec() { return CODEC; }
}
