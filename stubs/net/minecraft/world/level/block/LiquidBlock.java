// Stand-in for the game's fluid block; the stand-in's only one is still water.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class LiquidBlock extends Block {
    public LiquidBlock(Properties properties) {
        super(properties);
    }

    /**
     * Still water whatever the state; the game's fluid follows the block's level.
     */
    @Override protected FluidState getFluidState(BlockState state) { return Fluids.WATER.defaultFluidState(); }
}
