/*
 * Checks the geyser through whole level ticks on a flat End-stone level whose ground top is y = 9.
 * A geyser set at y = 10 sits on the ground, and a mob at y = 11 stands in its steam. Each test
 * places a player, geysers and living targets, then ticks the level and reads health, last damage
 * source, motion and the level's recorded particles.
 */
package com.telsano.lbb.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.registry.ModDamageTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class GeyserBlockTest {

    /**
     * The player stands 15 blocks out on x from the geysers at x = 0 and at x = 30. The first two
     * tests treat that distance as near.
     */
    private static ServerPlayer player(ServerLevel level) {
        ServerPlayer p = new ServerPlayer(level.getServer(), level, "near");
        p.setPos(15.5, 10, 15.5);
        level.addFreshEntity(p);
        return p;
    }

    private static void geyser(ServerLevel level, BlockPos pos) {
        // Flag 3 notifies neighbours and sends the change to clients, as a normal placement does.
        level.setBlock(pos, ModBlocks.GEYSER.get().defaultBlockState(), 3);
    }

    /** Placed with a player near, its tick loop scalds (geyser_steam) and lifts what stands in the steam. */
    @Test
    void steamHurtsAndLiftsWhileAPlayerIsNear() {
        ServerLevel level = TestLevels.flat(9);
        player(level);
        geyser(level, new BlockPos(0, 10, 0));
        LivingEntity mob = TestLevels.living(level, 0.5, 11, 0.5);
        for (int i = 0; i < 3; i++) level.tick();
        // Living entities start at 20 health, so any drop shows the steam hit.
        assertTrue(mob.getHealth() < 20);
        assertTrue(mob.getLastDamageSource().is(ModDamageTypes.GEYSER_STEAM));
        assertTrue(mob.getDeltaMovement().y() > 0 && mob.hurtMarked);
        // Without magma under it, the geyser emits no large smoke.
        assertFalse(level.emitted.stream().anyMatch(e -> e.what() == ParticleTypes.LARGE_SMOKE));
    }

    /** Magma below adds smoke and a heat aura (geyser_heat); a solid block right above stops the steam. */
    @Test
    void magmaAddsHeatAndSmokeAndABlockStopsSteam() {
        ServerLevel level = TestLevels.flat(9);
        player(level);
        BlockPos hot = new BlockPos(0, 10, 0), capped = new BlockPos(30, 10, 0);
        level.setBlock(hot.below(), Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
        geyser(level, hot);
        geyser(level, capped);
        // Stone right above the x = 30 geyser caps it; overCap at y = 13 is in the column the
        // steam would otherwise reach.
        level.setBlock(capped.above(), Blocks.STONE.defaultBlockState(), 3);
        // This entity is level with the hot geyser, not above it, so only the heat aura can reach
        // it.
        LivingEntity beside = TestLevels.living(level, 1.5, 10, 0.5);
        LivingEntity overCap = TestLevels.living(level, 30.5, 13, 0.5);
        for (int i = 0; i < 3; i++) level.tick();
        assertTrue(beside.getLastDamageSource().is(ModDamageTypes.GEYSER_HEAT));
        assertTrue(level.emitted.stream().anyMatch(e -> e.what() == ParticleTypes.LARGE_SMOKE));
        assertEquals(20, overCap.getHealth());
    }

    /** With no player near it hurts nobody and looks again only every 20 ticks. */
    @Test
    void idlesWithNoPlayerNear() {
        ServerLevel level = TestLevels.flat(9);
        geyser(level, new BlockPos(0, 10, 0));
        LivingEntity mob = TestLevels.living(level, 0.5, 11, 0.5);
        // This first tick finds no player, so the geyser's next look comes 20 ticks later.
        level.tick();
        player(level);
        // Ticks 2 to 20 pass with no damage although a player is now near; tick 21 looks again and
        // scalds.
        for (int i = 0; i < 19; i++) level.tick();
        assertEquals(20, mob.getHealth());
        level.tick();
        assertTrue(mob.getHealth() < 20);
    }
}
