// Stand-in for the game's button.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.properties.BlockSetType;

public class ButtonBlock extends Block {
    public static final MapCodec<ButtonBlock> CODEC = simpleCodec(p -> new ButtonBlock(BlockSetType.STONE, 20, p));
    /** The set type and press time only matter to pressing, which the stand-in does not do. */
    public ButtonBlock(BlockSetType type, int ticksToStayPressed, Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<ButtonBlock> codec() { return CODEC; }
}
