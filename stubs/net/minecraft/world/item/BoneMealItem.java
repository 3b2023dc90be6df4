// Stand-in for the game's bone meal: a valid target, a success roll, then the block's own growth.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    /** Uses one bone meal of the stack on the block; false when the block is not a valid target. */
    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BonemealableBlock block) || !block.isValidBonemealTarget(level, pos, state)) {
            return false;
        }
        if (level instanceof ServerLevel server && block.isBonemealSuccess(level, server.getRandom(), pos, state)) {
            block.performBonemeal(server, server.getRandom(), pos, state);
        }
        stack.shrink(1);
        return true;
    }
}
