package com.telsano.lbb.block;

import java.util.Collections;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.flat.FlatLevelSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** Levels for the block and mushroom tests, made after the mod is loaded. */
public final class TestLevels {
    private TestLevels() {}

    /** A server level of one biome: end stone from y 0 up to groundTop, air above (y 0..255). */
    public static ServerLevel flat(String biome, int groundTop, long seed) {
        // Loads the mod first so the biome lookup below can find lbb entries.
        ModLoader.load(Dist.CLIENT);
        var holder = RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME)
                .getOrThrow(ResourceKey.create(Registries.BIOME, Identifier.parse(biome)));
        return new ServerLevel(new MinecraftServer(), Level.OVERWORLD, new DimensionType(1, false, 0, 256, 256),
                new FlatLevelSource(holder, Collections.nCopies(groundTop + 1, Blocks.END_STONE.defaultBlockState())), seed);
    }

    public static ServerLevel flat(int groundTop) {
        // Every caller of this overload gets the_end biome and seed 1.
        return flat("minecraft:the_end", groundTop, 1L);
    }

    /** A living entity standing at the given spot. */
    public static LivingEntity living(ServerLevel level, double x, double y, double z) {
        LivingEntity e = new LivingEntity(level);
        e.setPos(x, y, z);
        level.addFreshEntity(e);
        return e;
    }

    /** How many blocks of the kind lie in the box. */
    public static int count(ServerLevel level, Block block, BlockPos from, BlockPos to) {
        int n = 0;
        // betweenClosed includes both corner blocks.
        for (BlockPos p : BlockPos.betweenClosed(from, to)) if (level.getBlockState(p).is(block)) n++;
        return n;
    }
}
