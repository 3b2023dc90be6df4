/*
 * Forms the body segments of an upward-growing ember vine, handing growth off to the ember vine
 * head block. It attaches to anything except a geyser and hurts entities standing inside it
 * through the same contact routine the head uses.
 */
package com.telsano.lbb.block;

import com.telsano.lbb.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantBodyBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EmberVineBodyBlock extends GrowingPlantBodyBlock {
    public static final MapCodec<EmberVineBodyBlock> CODEC = simpleCodec(EmberVineBodyBlock::new);
    /**
     * An 8-wide column spanning the full block height.
     */
    private static final VoxelShape SHAPE = Block.column(8.0, 0.0, 16.0);

    public EmberVineBodyBlock(BlockBehaviour.Properties properties) {
        // Direction.UP makes the plant grow upward from its base, with the head on top.
        super(properties, Direction.UP, SHAPE, false);
    }

    @Override
    public MapCodec<EmberVineBodyBlock> codec() {
        return CODEC;
    }

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() {
        return ModBlocks.EMBER_VINE.get();
    }

    @Override
    protected boolean canAttachTo(BlockState state) {
        // Every block except a geyser is an acceptable support.
        return !state.is(ModBlocks.GEYSER.get());
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            InsideBlockEffectApplier effectApplier, boolean isPrecise) {
        // Delegating keeps contact damage identical between body segments and the head.
        EmberVineBlock.hurtOnContact(level, entity);
    }
}
