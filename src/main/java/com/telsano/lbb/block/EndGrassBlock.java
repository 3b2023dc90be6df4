/*
 * End grass that turns back into End stone on a random tick when something covers it, and can be
 * bonemealed to convert several nearby End stone blocks. isSmothered decides coverage for both the
 * decay and the spread targets, and findTargets feeds both the bonemeal validity check and the
 * actual spread.
 */
package com.telsano.lbb.block;

import com.telsano.lbb.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Grass for the End. Bonemeal spreads it onto nearby End stone; a full fluid or a
 * solid block above smothers it back to End stone.
 */
public class EndGrassBlock extends Block implements BonemealableBlock {
    public static final MapCodec<EndGrassBlock> CODEC = simpleCodec(EndGrassBlock::new);
    /**
     * A radius of 2 gives a 5-block span on each horizontal axis.
     */
    private static final int SPREAD_RADIUS = 2;
    private static final int SPREAD_MIN = 3;
    private static final int SPREAD_MAX = 6;

    public EndGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<EndGrassBlock> codec() {
        return CODEC;
    }

    /**
     * Air above never smothers; a full fluid block such as a water source does; otherwise the
     * block above smothers if it occludes or has a sturdy bottom face.
     */
    public static boolean isSmothered(BlockGetter level, BlockPos pos) {
        BlockPos abovePos = pos.above();
        BlockState above = level.getBlockState(abovePos);
        if (above.isAir()) {
            return false;
        }
        if (above.getFluidState().isFull()) {
            return true;
        }
        return above.canOcclude() || above.isFaceSturdy(level, abovePos, Direction.DOWN);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Every state ticks randomly, since decay has to be checked for all grass.
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (isSmothered(level, pos)) {
            level.setBlockAndUpdate(pos, Blocks.END_STONE.defaultBlockState());
        }
    }

    /**
     * A target must be plain End stone, uncovered, and have its space above inside build height.
     */
    private static boolean canSpreadTo(LevelReader level, BlockPos target) {
        return level.getBlockState(target).is(Blocks.END_STONE)
                && !isSmothered(level, target)
                && level.isInsideBuildHeight(target.above());
    }

    private List<BlockPos> findTargets(LevelReader level, BlockPos pos) {
        List<BlockPos> list = new ArrayList<>();
        // 5x3x5 area around the block.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-SPREAD_RADIUS, -1, -SPREAD_RADIUS),
                pos.offset(SPREAD_RADIUS, 1, SPREAD_RADIUS))) {
            if (canSpreadTo(level, p)) {
                // betweenClosed reuses one mutable position across iterations, so each match has
                // to be copied or the list would hold the same moving object.
                list.add(p.immutable());
            }
        }
        return list;
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // The grass itself is never a target because it is not End stone, so bonemeal is only
        // accepted with at least one coverable End stone nearby.
        return !findTargets(level, pos).isEmpty();
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Success is always granted; the randomness lives in how many blocks convert.
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        List<BlockPos> targets = findTargets(level, pos);
        // nextInt(4) yields 0..3, so count is 3..6; for example a roll of 2 converts 5 blocks.
        int count = SPREAD_MIN + random.nextInt(SPREAD_MAX - SPREAD_MIN + 1);
        BlockState grass = ModBlocks.END_GRASS.get().defaultBlockState();
        for (int i = 0; i < count && !targets.isEmpty(); i++) {
            // Removing the picked entry means no position is chosen twice, and the loop ends early
            // once targets run out, so with 2 targets only 2 convert even if count is 6.
            BlockPos target = targets.remove(random.nextInt(targets.size()));
            level.setBlockAndUpdate(target, grass);
        }
    }

    @Override
    public BonemealableBlock.Type getType() {
        // NEIGHBOR_SPREADER tells the bonemeal handling that this block spreads to neighbours
        // instead of growing in place.
        return BonemealableBlock.Type.NEIGHBOR_SPREADER;
    }
}
