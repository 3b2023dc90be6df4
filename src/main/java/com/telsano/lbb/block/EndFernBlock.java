/*
 * A small End fern plant whose outline is a 12-wide, 13-high column shifted by the block's
 * per-position offset.
 */
package com.telsano.lbb.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EndFernBlock extends VegetationBlock {
    public static final MapCodec<EndFernBlock> CODEC = simpleCodec(EndFernBlock::new);
    private static final VoxelShape SHAPE = Block.column(12.0, 0.0, 13.0);

    public EndFernBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<EndFernBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Moving the shape by the state's offset keeps the outline aligned with the model when the
        // properties give the block a random position offset.
        return SHAPE.move(state.getOffset(pos));
    }
}
