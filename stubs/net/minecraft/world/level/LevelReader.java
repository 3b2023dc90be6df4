// Stand-in for the game's read access to a level: blocks, build height, heightmaps, biomes, registries.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    DimensionType dimensionType();

    Holder<Biome> getBiome(BlockPos pos);

    default RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    default int getMinY() {
        return dimensionType().minY();
    }

    /** The highest buildable y, inclusive. */
    default int getMaxY() {
        return dimensionType().minY() + dimensionType().height() - 1;
    }

    default boolean isInsideBuildHeight(int y) {
        return y >= getMinY() && y <= getMaxY();
    }

    default boolean isInsideBuildHeight(BlockPos pos) {
        return isInsideBuildHeight(pos.getY());
    }

    /** One above the highest block of the column that the heightmap counts, or the bottom when none. */
    default int getHeight(Heightmap.Types type, int x, int z) {
        // Scans the column on every call, where the game reads a stored heightmap.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (type.isOpaque().test(getBlockState(p.set(x, y, z)))) return y + 1;
        }
        return getMinY();
    }
}
