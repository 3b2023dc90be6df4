/*
 * Places a short rim of one- or two-block stone pillars, planned by CraterRingGen, along a crater
 * edge in azure_gardens. The lambda view applies the same surface rules as the pool feature: WG
 * heightmap bounds, the biome test at the top block, and IslandGuard's floating check. Any
 * rejected sample yields NO_SURFACE, so generate returns null and nothing is placed. Pieces are
 * written only into air. stateFor turns each piece's kind and slab flag into a block.
 */
package com.telsano.lbb.worldgen.azure;

import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.worldgen.island.IslandGuard;
import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Instala um {@link CraterRingGen} planejado; só coloca blocos em ar. */
public class CraterRingFeature extends Feature<NoneFeatureConfiguration> {

    private static final ResourceKey<Biome> AZURE =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("lbb", "azure_gardens"));

    public CraterRingFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        long seed = ctx.random().nextLong();

        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // CraterRingGen only needs column tops, so the view is a single lambda that shares the
        // cursor with the write loop.
        CraterRingGen.World world = (x, z) -> {
            int g = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            if (g < 12 || g > level.getMaxY() - 24) return CraterRingGen.NO_SURFACE;
            if (!level.getBiome(cursor.set(x, g - 1, z)).is(AZURE)) return CraterRingGen.NO_SURFACE;
            if (IslandGuard.floating(level, x, g - 1, z)) return CraterRingGen.NO_SURFACE; // solo flutuante
            return g - 1;
        };

        List<CraterRingGen.Piece> pieces = CraterRingGen.generate(world, origin.getX(), origin.getZ(), seed);
        if (pieces == null) return false;

        // This becomes true only if at least one piece lands in air, so a rim that is fully
        // blocked by existing terrain reports false.
        boolean any = false;
        for (CraterRingGen.Piece p : pieces) {
            cursor.set(p.x(), p.y(), p.z());
            if (!level.getBlockState(cursor).isAir()) continue; // nunca sobrescreve terreno já gerado
            level.setBlock(cursor, stateFor(p), 2);
            any = true;
        }
        return any;
    }

    /**
     * Kind 1 maps to polished end rock and kind 2 to the cracked polished block. Every other kind,
     * including 0, falls back to plain end rock. The slab flag, which is set only on a pillar's
     * top piece, picks the slab variant.
     */
    private static BlockState stateFor(CraterRingGen.Piece p) {
        Block b;
        switch (p.kind()) {
            case 1:  b = p.slab() ? ModBlocks.POLISHED_END_ROCK_SLAB.get() : ModBlocks.POLISHED_END_ROCK.get(); break;
            case 2:  b = p.slab() ? ModBlocks.CRACKED_POLISHED_END_ROCK_SLAB.get() : ModBlocks.CRACKED_POLISHED_END_ROCK.get(); break;
            default: b = p.slab() ? ModBlocks.END_ROCK_SLAB.get() : ModBlocks.END_ROCK.get(); break;
        }
        return b.defaultBlockState();
    }
}
