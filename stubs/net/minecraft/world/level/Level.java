// Stand-in for the game's level: blocks in memory (through its chunk storage), biomes from its
// generator, entities, scheduled ticks, game time and a random source.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.ticks.LevelTicks;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean isClientSide;
    protected final ChunkGenerator generator;
    protected final LevelChunks chunks;
    protected final List<Entity> entities;
    protected final LevelTicks<Block> blockTicks;
    protected final LevelTicks<Fluid> fluidTicks;
    public final RandomSource random;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, ChunkGenerator generator, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.generator = generator;
        this.isClientSide = isClientSide;
        this.chunks = new LevelChunks(generator, dimensionType.minY(), dimensionType.height());
        this.entities = new ArrayList<>();
        this.blockTicks = new LevelTicks<>();
        this.fluidTicks = new LevelTicks<>();
        this.random = RandomSource.create(seed);
    }

    /** A view that shares another level's blocks, entities and ticks (the client's copy of the server's level). */
    protected Level(Level shared, boolean isClientSide) {
        this.dimension = shared.dimension;
        this.dimensionType = shared.dimensionType;
        this.generator = shared.generator;
        this.isClientSide = isClientSide;
        this.chunks = shared.chunks;
        this.entities = shared.entities;
        this.blockTicks = shared.blockTicks;
        this.fluidTicks = shared.fluidTicks;
        this.random = RandomSource.create();
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override public DimensionType dimensionType() { return dimensionType; }

    public boolean isClientSide() { return isClientSide; }

    public long getGameTime() { return gameTime; }

    public RandomSource getRandom() { return random; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return chunks.get(pos);
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return generator.getBiome(pos.getX(), pos.getY(), pos.getZ());
    }

    /** Stores the block; a new block's onPlace runs on the server. Flags are ignored (no neighbour updates here). */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInsideBuildHeight(pos)) return false;
        BlockState old = chunks.set(pos, state);
        if (old != state && !isClientSide && !old.is(state.getBlock())) state.onPlace(this, pos.immutable(), old, false);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * Always writes air and ignores isMoving, while the game's level writes the block of the fluid
     * left at the position, so a waterlogged block becomes water there.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        blockTicks.schedule(pos, block, gameTime + delay);
    }

    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        fluidTicks.schedule(pos, fluid, gameTime + delay);
    }

    public LevelTicks<Block> getBlockTicks() { return blockTicks; }

    public LevelTicks<Fluid> getFluidTicks() { return fluidTicks; }

    /**
     * Does nothing here, unlike the game's level, which plays the sound to nearby players.
     */
    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
    }

    public void addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && e.isAlive() && e.getBoundingBox().intersects(box)) out.add(type.cast(e));
        return out;
    }
}
