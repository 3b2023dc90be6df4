package com.telsano.lbb.worldgen;

import com.telsano.lbb.worldgen.terrain.LbbPatches;
import com.telsano.lbb.worldgen.terrain.PatchInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** The End built from the mod's data (one per test run, shared by the worldgen tests), and ways to find spots in it. */
public final class TheEnd {
    /**
     * Patch index 0 is azure_gardens and 1 is amber_barrens, as patches(index) is used by the
     * tests; EndDensityTest lists the four biomes in this same index order.
     */
    public static final String AZURE = "lbb:azure_gardens", AMBER = "lbb:amber_barrens",
            VIOLET = "lbb:violet_highlands", MOSS = "lbb:mossy_expanse";
    /**
     * Built once on the first call to level() and then shared by every test in the run; every
     * helper here reaches it only through level().
     */
    private static ServerLevel level;

    private TheEnd() {}

    /** The End level (seed 1), made on first use from LevelStem.load. */
    public static synchronized ServerLevel level() {
        if (level == null) {
            // Mods load before the stem is read, so the lbb density functions, biomes and features
            // exist when the End's data is decoded.
            ModLoader.load(Dist.CLIENT);
            LevelStem stem = LevelStem.load(Identifier.withDefaultNamespace("the_end"), 1L);
            // Seed 1 matches LevelStem.load above and DensityFunctions.seeded(1L) in
            // EndDensityTest; if one changes without the others, the vanilla comparison there
            // drifts.
            level = new ServerLevel(new MinecraftServer(), Level.END, stem.type(), stem.generator(), 1L);
            // A first query outside the centre makes the biome source derive its patch salt.
            level.getBiome(new BlockPos(5000, 64, 5000));
        }
        return level;
    }

    public static LbbEndBiomeSource source() {
        return (LbbEndBiomeSource) level().getChunkGenerator().getBiomeSource();
    }

    /** The patches with that index whose centre lies 1500-4000 blocks from the origin, nearest first. */
    public static List<PatchInfo> patches(int index) {
        // The salt is only known after the first query made in level(), which source() always runs
        // first.
        long salt = source().knownSalt();
        List<PatchInfo> out = new ArrayList<>();
        for (int cx = -3; cx <= 3; cx++) {
            for (int cz = -3; cz <= 3; cz++) {
                // A centre lies at least 390 blocks inside its 1200-block cell, and a radius is 200 or more.
                for (int dx = 400; dx <= 800; dx += 200) {
                    for (int dz = 400; dz <= 800; dz += 200) {
                        // A centre lies 390 to 810 blocks into its cell, so one of the probes at
                        // 400, 600 and 800 is within 100 blocks of it, well inside a 200-block
                        // radius.
                        PatchInfo p = LbbPatches.query(cx * LbbPatches.CELL_SIZE + dx, cz * LbbPatches.CELL_SIZE + dz, salt, 4);
                        // Null means no patch covers the probe. Several probes hit the same patch,
                        // and the hash keeps it only once.
                        if (p == null || p.index() != index || out.stream().anyMatch(o -> o.hash() == p.hash())) continue;
                        double d = Math.hypot(p.cx(), p.cz());
                        // Both bounds are exclusive. If nothing qualifies the list is empty, and a
                        // caller's get(0) throws.
                        if (d > 1500 && d < 4000) out.add(p);
                    }
                }
            }
        }
        // Nearest first, so with seed 1 get(0) is the same patch on every run.
        out.sort((a, b) -> Double.compare(Math.hypot(a.cx(), a.cz()), Math.hypot(b.cx(), b.cz())));
        return out;
    }

    /** The spot on top of the column (first free block), as a feature origin. */
    public static BlockPos surface(int x, int z) {
        // WORLD_SURFACE_WG gives the first free y of the column, so the origin sits on the ground
        // rather than inside it.
        return new BlockPos(x, level().getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z), z);
    }

    /**
     * The top block of the End's bare terrain (before features) straight from the final density, so no chunk is
     * made; MIN_VALUE where there is none, or where the block 13 below it is not solid (ground the azure features
     * take for floating).
     */
    public static int bareTop(int x, int z) {
        // The scan stops at y 13 so that y - 13 never drops below 0. Example: a top at 60 counts
        // only if y 47 is solid too.
        for (int y = 127; y >= 13; y--) if (solid(x, y, z)) return solid(x, y - 13, z) ? y : Integer.MIN_VALUE;
        return Integer.MIN_VALUE;
    }

    /** Whether the End's terrain (before features) is solid there, straight from the final density. */
    public static boolean solid(int x, int y, int z) {
        DensityFunction f = ((NoiseBasedChunkGenerator) level().getChunkGenerator()).finalDensity();
        // A final density above 0 means solid; exactly 0 counts as air.
        return f.compute(new DensityFunction.SinglePointContext(x, y, z)) > 0;
    }

    /** The id of the End's biome at the block. */
    public static String biome(int x, int y, int z) {
        // orElseThrow fails for a biome holder that has no key.
        return level().getBiome(new BlockPos(x, y, z)).unwrapKey().orElseThrow().identifier().toString();
    }

    /** A region (of the End by default) that records what features write and schedule; it may report one biome everywhere instead. */
    public static final class Recorder extends WorldGenRegion {
        /**
         * Keeps insertion order; writing the same position twice keeps its first place with the
         * last state.
         */
        public final Map<BlockPos, BlockState> writes = new LinkedHashMap<>();
        public final List<BlockPos> ticks = new ArrayList<>();
        /**
         * Null means biomes are read from the wrapped level.
         */
        private final Holder<Biome> biome;

        public Recorder() {
            this(level(), null);
        }

        public Recorder(String biome) {
            this(level(), biome);
        }

        public Recorder(ServerLevel level, String biome) {
            super(level);
            // An unknown biome id makes getOrThrow fail, so the constructor fails before any
            // placement.
            this.biome = biome == null ? null : RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME)
                    .getOrThrow(ResourceKey.create(Registries.BIOME, Identifier.parse(biome)));
        }

        @Override
        public Holder<Biome> getBiome(BlockPos pos) {
            return biome != null ? biome : super.getBiome(pos);
        }

        @Override
        public boolean setBlock(BlockPos pos, BlockState state, int flags) {
            // Recorded before the write is passed on, so a write the region refuses still appears
            // here.
            writes.put(pos.immutable(), state);
            return super.setBlock(pos, state, flags);
        }

        @Override
        public void scheduleTick(BlockPos pos, net.minecraft.world.level.block.Block block, int delay) {
            // Only this Block overload is recorded; fluid ticks never show up in ticks.
            ticks.add(pos.immutable());
            super.scheduleTick(pos, block, delay);
        }

        /** Places the registered feature lbb:name at the origin with a random of that seed. */
        @SuppressWarnings("unchecked")
        public boolean place(String name, BlockPos origin, long seed) {
            // The unchecked cast holds only for lbb features that take no configuration.
            Feature<NoneFeatureConfiguration> f = (Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE.getValue(
                    Identifier.fromNamespaceAndPath("lbb", name));
            // A given seed replays the same random sequence. getLevel() is the wrapped level, so a
            // biome override does not change the generator.
            return f.place(new FeaturePlaceContext<>(this, getLevel().getChunkGenerator(), RandomSource.create(seed), origin,
                    NoneFeatureConfiguration.INSTANCE));
        }
    }
}
