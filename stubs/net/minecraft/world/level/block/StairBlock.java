// Stand-in for the game's stairs, made from a base block's state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
    /** The base state is not kept: nothing here asks the stairs for it. */
    public StairBlock(BlockState baseState, Properties properties) {
        super(properties);
    }
}
