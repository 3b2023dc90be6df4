/*
 * Tests the ember vine, each test in its own flat level. One test checks that both head and body
 * hurt a living entity on contact with the ember_vine damage type. Another checks that neither
 * part stands on a geyser or in mid-air while both stand at BASE. A third checks that random ticks
 * push the head upward and leave body blocks behind.
 */
package com.telsano.lbb.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.registry.ModDamageTypes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

class EmberVineBlockTest {
    private static final BlockPos BASE = new BlockPos(0, 10, 0);

    /** A living entity inside the head or the body is burnt with ember_vine damage. */
    @Test
    void headAndBodyHurtOnContact() {
        ServerLevel level = TestLevels.flat(9);
        level.setBlock(BASE, ModBlocks.EMBER_VINE_BODY.get().defaultBlockState(), 3);
        level.setBlock(BASE.above(), ModBlocks.EMBER_VINE.get().defaultBlockState(), 3);
        // The head sits at BASE.above(), y 11, so this entity starts inside it.
        LivingEntity inHead = TestLevels.living(level, 0.5, 11, 0.5);
        LivingEntity inBody = TestLevels.living(level, 0.5, 8.5, 0.5);
        // One level tick is enough for the entity-inside check to run for both entities.
        level.tick();
        for (LivingEntity e : List.of(inHead, inBody)) {
            assertEquals(19, e.getHealth());
            assertTrue(e.getLastDamageSource().is(ModDamageTypes.EMBER_VINE));
        }
    }

    /** Neither part can stand on a geyser or in mid-air; both stand on end stone. */
    @Test
    void neverOnAGeyserNorInMidAir() {
        ServerLevel level = TestLevels.flat(9);
        BlockPos geyser = BASE.offset(4, 0, 0);
        level.setBlock(geyser, ModBlocks.GEYSER.get().defaultBlockState(), 3);
        for (Block vine : List.of(ModBlocks.EMBER_VINE.get(), ModBlocks.EMBER_VINE_BODY.get())) {
            // The geyser's top is blocked by canAttachTo in both the head and the body.
            assertFalse(vine.defaultBlockState().canSurvive(level, geyser.above()));
            // BASE.above(5) has nothing under it, so neither part can attach.
            assertFalse(vine.defaultBlockState().canSurvive(level, BASE.above(5)));
            assertTrue(vine.defaultBlockState().canSurvive(level, BASE));
        }
    }

    /** Random ticks grow the head upward; each old head becomes body. */
    @Test
    void headGrowsUpward() {
        ServerLevel level = TestLevels.flat(9);
        level.setBlock(BASE, ModBlocks.EMBER_VINE.get().defaultBlockState(), 3);
        BlockPos tip = BASE;
        // With a 0.1 chance per tick, 2000 ticks far exceed the three growth steps needed. The
        // loop stops as soon as the tip reaches y 13.
        for (int i = 0; i < 2000 && tip.getY() < 13; i++) {
            level.getBlockState(tip).randomTick(level, tip, level.getRandom());
            // The tip follows only a new head above it, so ticks that do not grow keep the same
            // position.
            if (level.getBlockState(tip.above()).is(ModBlocks.EMBER_VINE.get())) tip = tip.above();
        }
        assertEquals(BASE.above(3), tip);
        // The range BASE to BASE.above(2) is three positions, so every old head, including the
        // first one, became body.
        assertEquals(3, TestLevels.count(level, ModBlocks.EMBER_VINE_BODY.get(), BASE, BASE.above(2)));
    }
}
