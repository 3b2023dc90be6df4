/*
 * Grows citrine buds on the six neighbours of a budding block during random ticks. Each successful
 * tick picks one direction, then either places a small bud in air or advances a bud already
 * pointing that way by one stage, ending at a full cluster.
 */
package com.telsano.lbb.block;

import com.telsano.lbb.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Random ticks pick a neighbor and place/grow a citrine bud,
 * eventually maturing into a full citrine cluster.
 */
public class BuddingCitrineBlock extends Block {
    public static final MapCodec<BuddingCitrineBlock> CODEC = simpleCodec(BuddingCitrineBlock::new);
    /**
     * A tick continues only when nextInt(5) returns 0, so about one random tick in five attempts
     * growth.
     */
    public static final int GROWTH_CHANCE = 5;
    private static final Direction[] DIRECTIONS = Direction.values();

    public BuddingCitrineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<BuddingCitrineBlock> codec() {
        return CODEC;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(GROWTH_CHANCE) != 0) {
            return;
        }
        // Each of the six directions is equally likely; the chosen direction also becomes the
        // FACING of the placed bud.
        Direction dir = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
        BlockPos growPos = pos.relative(dir);
        BlockState neighbour = level.getBlockState(growPos);
        // Stays null for any other neighbour, including a finished cluster or a solid block, so
        // nothing is changed there.
        Block next = null;
        if (neighbour.isAir()) {
            next = ModBlocks.SMALL_CITRINE_BUD.get();
        } else if (isStage(neighbour, ModBlocks.SMALL_CITRINE_BUD.get(), dir)) {
            next = ModBlocks.MEDIUM_CITRINE_BUD.get();
        } else if (isStage(neighbour, ModBlocks.MEDIUM_CITRINE_BUD.get(), dir)) {
            next = ModBlocks.LARGE_CITRINE_BUD.get();
        } else if (isStage(neighbour, ModBlocks.LARGE_CITRINE_BUD.get(), dir)) {
            next = ModBlocks.CITRINE_CLUSTER.get();
        }
        if (next != null) {
            // Placing a fresh default state replaces the old bud outright; WATERLOGGED is forced
            // false because the default state comes without the direction-specific facing.
            level.setBlockAndUpdate(growPos, next.defaultBlockState()
                    .setValue(AmethystClusterBlock.FACING, dir)
                    .setValue(AmethystClusterBlock.WATERLOGGED, false));
        }
    }

    /**
     * A bud only counts as this block's growth stage if it points away from it along dir; a bud of
     * the same type attached from another side is left alone.
     */
    private static boolean isStage(BlockState state, Block block, Direction dir) {
        return state.is(block) && state.getValue(AmethystClusterBlock.FACING) == dir;
    }
}
