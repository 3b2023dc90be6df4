// Stand-in for the game's server level: runs scheduled, random and entity-inside ticks, makes chunks
// full (features placed) on request, and records the particles and sounds it emits so a run can see them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level implements WorldGenLevel {
    /** Random ticks per 16-block section per game tick, as the game's default rule. */
    public static final int RANDOM_TICK_SPEED = 3;
    private final MinecraftServer server;
    private final long seed;
    /** What the level emitted: particles and sounds, in order. */
    public final List<Emitted> emitted = new ArrayList<>();

    public record Emitted(Object what, double x, double y, double z) {
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, ChunkGenerator generator, long seed) {
        super(dimension, type, generator, false, seed);
        this.server = server;
        this.seed = seed;
    }

    public MinecraftServer getServer() { return server; }

    @Override public long getSeed() { return seed; }

    @Override public ServerLevel getLevel() { return this; }

    public ChunkGenerator getChunkGenerator() { return generator; }

    public LevelData.RespawnData getRespawnData() { return server.getRespawnData(); }

    public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    public boolean hasNearbyAlivePlayer(double x, double y, double z, double range) {
        for (Entity e : entities) {
            if (e instanceof Player p && p.isAlive()) {
                double dx = p.getX() - x, dy = p.getY() - y, dz = p.getZ() - z;
                if (dx * dx + dy * dy + dz * dz <= range * range) return true;
            }
        }
        return false;
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        // Count, spread and speed are ignored and 1 is always returned; the game sends to players
        // in range and returns how many got it.
        emitted.add(new Emitted(type, x, y, z));
        return 1;
    }

    @Override
    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        emitted.add(new Emitted(sound, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }

    /** Stores a block as world generation does (WorldGenRegion): no onPlace. */
    void setBlockForWorldgen(BlockPos pos, BlockState state) {
        chunks.set(pos, state);
    }

    /** Makes the chunk full: the first time, its generator places the features of its biomes. */
    public void getChunk(int chunkX, int chunkZ) {
        if (chunks.markFull(chunkX, chunkZ)) generator.applyBiomeDecoration(this, chunkX, chunkZ);
    }

    /** One game tick: scheduled block and fluid ticks, random ticks in full chunks, then blocks acting on entities inside them. */
    public void tick() {
        gameTime++;
        blockTicks.tick(gameTime, (pos, block) -> {
            BlockState state = getBlockState(pos);
            if (state.is(block)) state.tick(this, pos, random);
        });
        // Source water is all the stand-in holds, and it stays; its ticks are only consumed.
        fluidTicks.tick(gameTime, (pos, fluid) -> { });
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (long key : chunks.fullChunks()) {
            int cx = (int) (key >> 32), cz = (int) key;
            for (int sy = getMinY(); sy <= getMaxY(); sy += 16) {
                for (int i = 0; i < RANDOM_TICK_SPEED; i++) {
                    p.set((cx << 4) + random.nextInt(16), sy + random.nextInt(16), (cz << 4) + random.nextInt(16));
                    BlockState state = getBlockState(p);
                    if (state.isRandomlyTicking()) state.randomTick(this, p.immutable(), random);
                }
            }
        }
        // Blocks act on every entity once per level tick here; the game applies them while each
        // entity moves.
        for (Entity e : List.copyOf(entities)) {
            AABB box = e.getBoundingBox();
            for (BlockPos bp : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                    BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7))) {
                BlockState state = getBlockState(bp);
                if (!state.isAir() && e.isAlive()) state.entityInside(this, bp.immutable(), e, InsideBlockEffectApplier.NOOP, true);
            }
        }
    }

}
