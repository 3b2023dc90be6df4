package com.telsano.lbb.block;

import com.telsano.lbb.registry.ModDamageTypes;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A vent that runs its own scheduled tick loop while a player is nearby.
 *
 * <ul>
 *   <li>Every vent blows a <em>steam</em> column whose height is a deterministic hash of
 *       its position and the current pulse; living entities inside are scalded and lifted.</li>
 *   <li>With magma below, it also emits a <em>smoke</em> plume and a heat aura that
 *       hurts anything close by.</li>
 * </ul>
 *
 * Both columns stop at the first block with a collision shape above the vent.
 */
public class GeyserBlock extends Block {
    public static final MapCodec<GeyserBlock> CODEC = simpleCodec(GeyserBlock::new);

    /** Steam reach in blocks; re-rolled every pulse within 3..7. */
    public static final int STEAM_MIN = 3;
    public static final int STEAM_MAX = 7;
    /** Smoke reach in blocks. */
    public static final int SMOKE_MIN = 5;
    public static final int SMOKE_MAX = 12;

    private static final int PULSE_TICKS = 30;
    private static final double HEAT_RADIUS = 2.0;
    /** The vent only acts with a living player within this range. */
    private static final double ACTIVE_RANGE = 48.0;

    public GeyserBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<GeyserBlock> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (!level.isClientSide()) {
            // Starts the self-rescheduling tick loop on the server only.
            level.scheduleTick(pos, this, 1);
        }
    }

    /** Restarts the tick loop if no tick is scheduled. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Random ticks restart a loop that was lost; the block must tick randomly for this to run.
        if (!level.getBlockTicks().hasScheduledTick(pos, this)) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.5;
        double cz = pos.getZ() + 0.5;
        // With no living player within 48 blocks it idles and checks again every 20 ticks instead
        // of every 2.
        if (!level.hasNearbyAlivePlayer(cx, cy, cz, ACTIVE_RANGE)) {
            level.scheduleTick(pos, this, 20);
            return;
        }

        long t = level.getGameTime();
        // The magma check happens once per tick, so placing or removing magma takes effect on the
        // next tick.
        boolean magma = level.getBlockState(pos.below()).is(Blocks.MAGMA_BLOCK);

        // ── Steam pulse (every vent) ──
        int steam = openHeight(level, pos, steamHeight(pos, t));
        if (steam > 0) {
            // Sound plays for only 2 of every 30 game ticks; with a 2-tick loop, about once per
            // pulse.
            if (t % PULSE_TICKS < 2) {
                level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.35f, 1.5f);
            }
            for (int i = 0; i < 5; i++) {
                double f = random.nextDouble();
                double y = pos.getY() + 1.0 + f * f * steam;    // f² keeps most particles near the vent
                level.sendParticles(ParticleTypes.CLOUD,
                        cx + (random.nextDouble() - 0.5) * 0.5, y, cz + (random.nextDouble() - 0.5) * 0.5,
                        0, 0.0, 1.0, 0.0, 0.05);
            }
            // Damage box is inset 0.1 on each side and reaches exactly the open steam height.
            AABB column = new AABB(pos.getX() + 0.1, pos.getY() + 1.0, pos.getZ() + 0.1,
                    pos.getX() + 0.9, pos.getY() + 1.0 + steam, pos.getZ() + 0.9);
            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, column)) {
                entity.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.GEYSER_STEAM), 2.0f);
                Vec3 v = entity.getDeltaMovement();
                // Upward speed becomes at least 0.22 and at most 0.8; falling speed is cancelled
                // first.
                entity.setDeltaMovement(v.x(), Math.min(Math.max(v.y(), 0.0) + 0.22, 0.8), v.z());
                // Marks velocity as changed so it is sent to the client.
                entity.hurtMarked = true;
                entity.resetFallDistance(); // no fall damage after being lifted
            }
        }

        // ── Magma core: smoke plume + searing heat aura ──
        if (magma) {
            // Smoke uses its own height and slot, so it may differ from the steam reach.
            int smoke = openHeight(level, pos, smokeHeight(pos, t));
            for (int i = 0; i < 3 && smoke > 0; i++) {
                double f = random.nextDouble();
                double y = pos.getY() + 1.0 + f * smoke;
                level.sendParticles(ParticleTypes.LARGE_SMOKE,
                        cx + (random.nextDouble() - 0.5) * 0.6, y, cz + (random.nextDouble() - 0.5) * 0.6,
                        0, 0.0, 1.0, 0.0, 0.04);
            }
            Vec3 center = new Vec3(cx, cy, cz);
            // The box is only a broad filter; the squared distance check below makes the aura
            // round, 2 blocks from the centre.
            AABB zone = new AABB(pos).inflate(HEAT_RADIUS);
            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, zone)) {
                if (entity.getBoundingBox().distanceToSqr(center) <= HEAT_RADIUS * HEAT_RADIUS) {
                    entity.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.GEYSER_HEAT), 3.0f);
                }
            }
        }

        // While active, the loop runs every 2 ticks, so steam damage can hit up to 10 times a
        // second.
        level.scheduleTick(pos, this, 2);
    }

    /** The vent's reach this pulse: 3..7 blocks. Deterministic in position and pulse. */
    public static int steamHeight(BlockPos pos, long gameTime) {
        // Slot changes every 30 ticks; floorMod over 5 values gives 3..7, e.g. hash 12 gives 3 + 2
        // = 5.
        return STEAM_MIN + Math.floorMod(hash(pos.asLong(), gameTime / PULSE_TICKS, 1514L), STEAM_MAX - STEAM_MIN + 1);
    }

    /** Smoke reach: 5..12 blocks, re-rolled every 60 ticks. */
    public static int smokeHeight(BlockPos pos, long gameTime) {
        // floorMod over 8 values gives 5..12, e.g. hash 9 gives 5 + 1 = 6.
        return SMOKE_MIN + Math.floorMod(hash(pos.asLong(), gameTime / 60L, 1452L), SMOKE_MAX - SMOKE_MIN + 1);
    }

    /** Mixes position, time slot and salt into a non-negative long. */
    private static long hash(long posKey, long timeSlot, long salt) {
        long h = posKey * -7046029254386353131L + timeSlot * -4417276706812531889L + salt * 1609587929392839161L;
        h ^= h >>> 29;
        h *= -4658895280553007687L;
        h ^= h >>> 32;
        // Clearing the sign bit keeps the result non-negative.
        return h & Long.MAX_VALUE;
    }

    /** How many blocks above the vent, up to max, are free before the first block with a collision shape. */
    private static int openHeight(ServerLevel level, BlockPos pos, int max) {
        for (int k = 1; k <= max; k++) {
            BlockPos p = pos.above(k);
            if (!level.getBlockState(p).getCollisionShape(level, p).isEmpty()) {
                // Counts blocks free before the first obstruction; a block with a collision shape
                // right above yields 0, so no steam or smoke.
                return k - 1;
            }
        }
        return max;
    }
}
