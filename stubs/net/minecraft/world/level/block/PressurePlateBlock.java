// Stand-in for the game's pressure plate.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockSetType;

public class PressurePlateBlock extends Block {
    /** The set type only matters to pressing, which the stand-in does not do. */
    public PressurePlateBlock(BlockSetType type, Properties properties) {
        super(properties);
    }
}
