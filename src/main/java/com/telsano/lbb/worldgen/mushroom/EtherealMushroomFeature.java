package com.telsano.lbb.worldgen.mushroom;

import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.worldgen.island.IslandGuard;
import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * One mega ethereal mushroom on Azure Gardens ground near the origin; {@link #placeMushroom}
 * installs a planned {@link EtherealMushroomGen} result and is shared with the islands and the
 * bone-mealed plant.
 */
public class EtherealMushroomFeature extends Feature<NoneFeatureConfiguration> {
    private static final ResourceKey<Biome> AZURE =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("lbb", "azure_gardens"));
    /**
     * Up to 4 blocks from the origin on x and z.
     */
    private static final int SPREAD = 4;

    public EtherealMushroomFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        // nextInt(-4, 5) yields -4..4, a 9x9 area of candidate columns.
        int x = context.origin().getX() + random.nextInt(-SPREAD, SPREAD + 1);
        int z = context.origin().getZ() + random.nextInt(-SPREAD, SPREAD + 1);
        // The heightmap gives the first free y, so the ground is the block below it.
        BlockPos ground = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1, z);
        BlockState floor = level.getBlockState(ground);
        // Only end stone or end grass may carry the stem.
        if (!floor.is(Blocks.END_STONE) && !floor.is(ModBlocks.END_GRASS.get())) return false;
        if (!level.getBiome(ground).is(AZURE)) return false;
        // Thin floating ground cannot carry a mega mushroom.
        if (IslandGuard.floating(level, x, ground.getY(), z)) return false;
        // All three sizes are equally likely here, TALL included.
        EtherealMushroomGen.Size size = EtherealMushroomGen.Size.values()[random.nextInt(3)];
        // The stem starts in the first free block above the ground; no room returns false.
        return placeMushroom(level, ground.above(), random.nextLong(), size) != null;
    }

    /**
     * Places a mega mushroom whose stem starts at origin: stem cells as mushroom stem, cap cells as
     * ethereal mushroom block. Returns the placed cells, or null (nothing placed) when a cell is
     * taken or outside the build height.
     */
    public static EtherealMushroomGen.Result placeMushroom(WorldGenLevel level, BlockPos origin, long seed,
            EtherealMushroomGen.Size size) {
        // A single cursor serves every free() check, since a check only reads the state and keeps
        // no position.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        EtherealMushroomGen.Result res = EtherealMushroomGen.generate((x, y, z) -> {
            // Cells outside the build height count as taken, so the whole mushroom is refused
            // rather than cut off.
            if (!level.isInsideBuildHeight(y)) return false;
            BlockState s = level.getBlockState(cursor.set(x, y, z));
            // Replaceable blocks such as plants count as free and are overwritten.
            return s.isAir() || s.canBeReplaced();
        }, origin.getX(), origin.getY(), origin.getZ(), seed, size);
        // Nothing has been set yet, so a refused plan leaves the world untouched.
        if (res == null) return null;

        // All positions are gathered first, so faces() also sees cells that are placed later in
        // the loop.
        Set<BlockPos> taken = new HashSet<>();
        for (EtherealMushroomGen.Cell c : res.cells()) taken.add(new BlockPos(c.x(), c.y(), c.z()));
        BlockState cap = ModBlocks.ETHEREAL_MUSHROOM_BLOCK.get().defaultBlockState();
        BlockState stem = Blocks.MUSHROOM_STEM.defaultBlockState();
        for (EtherealMushroomGen.Cell c : res.cells()) {
            BlockPos p = new BlockPos(c.x(), c.y(), c.z());
            // Flag 2 sends each block to clients without neighbour updates.
            level.setBlock(p, faces(c.cap() ? cap : stem, p, taken), 2);
        }
        return res;
    }

    /** A face shows its outer side (true) where the neighbour is not part of the mushroom. */
    private static BlockState faces(BlockState state, BlockPos p, Set<BlockPos> taken) {
        // Stem and cap cells count alike, so where the stem enters the cap, both touching faces
        // hide.
        return state.setValue(HugeMushroomBlock.DOWN, !taken.contains(p.below()))
                .setValue(HugeMushroomBlock.UP, !taken.contains(p.above()))
                .setValue(HugeMushroomBlock.NORTH, !taken.contains(p.north()))
                .setValue(HugeMushroomBlock.SOUTH, !taken.contains(p.south()))
                .setValue(HugeMushroomBlock.WEST, !taken.contains(p.west()))
                .setValue(HugeMushroomBlock.EAST, !taken.contains(p.east()));
    }
}
