// Stand-in for the game's pressure plate.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.properties.BlockSetType;

public class PressurePlateBlock extends Block {
    public static final MapCodec<PressurePlateBlock> CODEC = simpleCodec(p -> new PressurePlateBlock(BlockSetType.STONE, p));
    /** The set type only matters to pressing, which the stand-in does not do. */
    public PressurePlateBlock(BlockSetType type, Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<PressurePlateBlock> codec() { return CODEC; }
}
