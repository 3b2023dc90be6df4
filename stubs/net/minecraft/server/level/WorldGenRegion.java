// Stand-in for the game's world generation region: the view of a server level that features write
// through. Blocks are stored without onPlace, as the game's features write to a chunk still being
// generated; scheduled ticks go to the level.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.Fluid;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level) {
        this.level = level;
    }

    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }

    @Override public DimensionType dimensionType() { return level.dimensionType(); }

    @Override public Holder<Biome> getBiome(BlockPos pos) { return level.getBiome(pos); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Any position within build height is written; the game's region refuses writes outside
        // the chunks it covers.
        if (!isInsideBuildHeight(pos)) return false;
        level.setBlockForWorldgen(pos, state);
        return true;
    }

    @Override public void scheduleTick(BlockPos pos, Block block, int delay) { level.scheduleTick(pos, block, delay); }

    @Override public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { level.scheduleTick(pos, fluid, delay); }

    @Override public long getSeed() { return level.getSeed(); }

    @Override public RandomSource getRandom() { return level.getRandom(); }

    @Override public ServerLevel getLevel() { return level; }
}
