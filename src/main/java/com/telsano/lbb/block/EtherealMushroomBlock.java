package com.telsano.lbb.block;

import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.worldgen.mushroom.EtherealMushroomFeature;
import com.telsano.lbb.worldgen.mushroom.EtherealMushroomGen;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Small ethereal mushroom. It slowly spreads to free spots next to it on random ticks, and bone
 * meal may grow it into a mega mushroom.
 */
public class EtherealMushroomBlock extends VegetationBlock implements BonemealableBlock {
    public static final MapCodec<EtherealMushroomBlock> CODEC = simpleCodec(EtherealMushroomBlock::new);
    /** Column 6 wide and 6 tall, centred in the block. */
    private static final VoxelShape SHAPE = Block.column(6.0, 0.0, 6.0);
    /** One random tick in this many tries to spread. */
    private static final int SPREAD_CHANCE = 25;
    /** No spreading once this many mushrooms stand in the 9x3x9 box around the plant. */
    private static final int CROWD_LIMIT = 5;

    public EtherealMushroomBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<EtherealMushroomBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Any block with a solid render shape is accepted; end grass and end stone are also named
        // explicitly.
        return state.isSolidRender() || state.is(ModBlocks.END_GRASS.get()) || state.is(Blocks.END_STONE);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Only about 1 in 25 random ticks goes on to spread.
        if (random.nextInt(SPREAD_CHANCE) != 0) return;
        int count = 0;
        // The 9x3x9 box holds 243 positions and includes the plant itself, so four other mushrooms
        // are enough to stop it.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-4, -1, -4), pos.offset(4, 1, 4))) {
            if (level.getBlockState(p).is(this) && ++count >= CROWD_LIMIT) return;
        }
        // One try per tick: a neighbouring spot, one level up or down at most.
        BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(3) - 1, random.nextInt(3) - 1);
        // The offset can be (0, 0, 0), the plant's own spot, which is not air and is skipped;
        // canSurvive also checks the ground under the target.
        if (level.getBlockState(target).isAir() && state.canSurvive(level, target)) {
            // Flag 2 sends the change to clients without neighbour updates.
            level.setBlock(target, state, 2);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // Whether there is room is only known once the mushroom is planned in performBonemeal.
        return true;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Bone meal succeeds 40% of the time; a failed try changes nothing.
        return random.nextFloat() < 0.4F;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // The plant's own spot becomes the stem base, so it is cleared first.
        level.removeBlock(pos, false);
        // Bone meal gives only SMALL or MEDIUM, half and half; TALL never comes from a plant.
        EtherealMushroomGen.Size size = random.nextBoolean() ? EtherealMushroomGen.Size.SMALL : EtherealMushroomGen.Size.MEDIUM;
        // The cleared spot now reads as air, so the planner can use it for the stem; null means no
        // block was set.
        if (EtherealMushroomFeature.placeMushroom(level, pos, random.nextLong(), size) == null) {
            // No room: the plant stays as it was.
            level.setBlock(pos, state, 3);
        }
    }
}
