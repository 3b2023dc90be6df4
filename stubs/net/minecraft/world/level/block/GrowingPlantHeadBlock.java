// Stand-in for the game's growing plant tip: with an age below the maximum it grows one block along its
// direction on a random tick (by chance), leaving a body segment behind; bone meal grows several.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class GrowingPlantHeadBlock extends GrowingPlantBlock implements BonemealableBlock {
    public static final int MAX_AGE = 25;
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, MAX_AGE);
    private final double growPerTickProbability;

    protected GrowingPlantHeadBlock(Properties properties, Direction growthDirection, VoxelShape shape,
            boolean scheduleFluidTicks, double growPerTickProbability) {
        super(properties, growthDirection, shape, scheduleFluidTicks);
        this.growPerTickProbability = growPerTickProbability;
    }

    protected abstract int getBlocksToGrowWhenBonemealed(RandomSource random);

    protected abstract boolean canGrowInto(BlockState state);

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    /** A fresh tip with a random age, so tips stop growing at different lengths. */
    public BlockState getStateForPlacement(RandomSource random) {
        return defaultBlockState().setValue(AGE, random.nextInt(MAX_AGE));
    }

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() {
        return this;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(AGE) < MAX_AGE && random.nextDouble() < growPerTickProbability) {
            BlockPos next = pos.relative(growthDirection);
            if (canGrowInto(level.getBlockState(next))) grow(level, pos, next, state.getValue(AGE) + 1);
        }
    }

    private void grow(Level level, BlockPos pos, BlockPos next, int age) {
        // The new tip starts from the default state, so other properties of the old tip are lost;
        // the game grows from the tip's own state.
        level.setBlockAndUpdate(next, defaultBlockState().setValue(AGE, Math.min(age, MAX_AGE)));
        level.setBlockAndUpdate(pos, getBodyBlock().defaultBlockState());
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return canGrowInto(level.getBlockState(pos.relative(growthDirection)));
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Every tip placed by this loop gets the same age, while the game raises the age by one
        // for each block grown, capped at MAX_AGE.
        int age = Math.min(state.getValue(AGE) + 1, MAX_AGE);
        BlockPos tip = pos;
        for (int n = getBlocksToGrowWhenBonemealed(random); n > 0 && canGrowInto(level.getBlockState(tip.relative(growthDirection))); n--) {
            grow(level, tip, tip.relative(growthDirection), age);
            tip = tip.relative(growthDirection);
        }
    }
}
