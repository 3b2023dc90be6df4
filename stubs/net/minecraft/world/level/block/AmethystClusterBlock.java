// Stand-in for the game's crystal bud block: attached on one face, pointing along FACING.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Has no support check here: the game's bud needs a sturdy face behind it and breaks without one,
 * but this block stays anywhere.
 */
public class AmethystClusterBlock extends Block {
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
    private final float height;
    private final float width;

    public AmethystClusterBlock(float height, float width, Properties properties) {
        super(properties);
        this.height = height;
        this.width = width;
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WATERLOGGED);
    }

    /** A box of the given width, reaching `height` pixels out from the face it grows on. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        double a = 8.0 - width / 2.0, b = 8.0 + width / 2.0, h = height;
        return switch (state.getValue(FACING)) {
            case UP -> box(a, 0, a, b, h, b);
            case DOWN -> box(a, 16 - h, a, b, 16, b);
            case NORTH -> box(a, a, 16 - h, b, b, 16);
            case SOUTH -> box(a, a, 0, b, b, h);
            case EAST -> box(0, a, a, h, b, b);
            case WEST -> box(16 - h, a, a, 16, b, b);
        };
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.defaultFluidState() : Fluids.EMPTY.defaultFluidState();
    }
}
