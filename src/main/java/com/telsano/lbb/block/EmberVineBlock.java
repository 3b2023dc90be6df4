package com.telsano.lbb.block;

import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.registry.ModDamageTypes;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Growing tip of an upward ember vine; each growth step leaves an {@link EmberVineBodyBlock}
 * behind. Like the body, it burns whatever living entity touches it.
 */
public class EmberVineBlock extends GrowingPlantHeadBlock {
    /**
     * Codec used by the game to rebuild this block type from its properties.
     */
    public static final MapCodec<EmberVineBlock> CODEC = simpleCodec(EmberVineBlock::new);
    /**
     * Same column as the body: 8 wide and 16 tall, centred in the block.
     */
    private static final VoxelShape SHAPE = Block.column(8.0, 0.0, 16.0);
    /** Chance that a random tick grows the vine one block, as for the game's vines. */
    private static final double GROW_PER_TICK = 0.1;
    /**
     * One health point per hit; the test expects one point lost after a single tick.
     */
    private static final float CONTACT_DAMAGE = 1.0F;

    public EmberVineBlock(BlockBehaviour.Properties properties) {
        // Grows toward Direction.UP, so new head blocks appear above the old one.
        super(properties, Direction.UP, SHAPE, false, GROW_PER_TICK);
    }

    @Override
    public MapCodec<EmberVineBlock> codec() {
        return CODEC;
    }

    @Override
    protected int getBlocksToGrowWhenBonemealed(RandomSource random) {
        // One block always, plus 0..2 more.
        return 1 + random.nextInt(3);
    }

    @Override
    protected boolean canGrowInto(BlockState state) {
        // Only air lets the vine grow, so any other block, even a replaceable one, stops it.
        return state.isAir();
    }

    @Override
    protected Block getBodyBlock() {
        // When the head grows, its old spot is filled with this body block.
        return ModBlocks.EMBER_VINE_BODY.get();
    }

    @Override
    protected boolean canAttachTo(BlockState state) {
        // Same rule as the body: a geyser underneath cannot carry the vine.
        return !state.is(ModBlocks.GEYSER.get());
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            InsideBlockEffectApplier effectApplier, boolean isPrecise) {
        // Shared with the body through hurtOnContact, so both parts deal the same damage.
        hurtOnContact(level, entity);
    }

    /**
     * Burns a living entity with the ember_vine damage type; server side only, other entities are
     * left alone.
     */
    public static void hurtOnContact(Level level, Entity entity) {
        // Client levels and non-living entities such as items fall through, so only the server
        // applies damage.
        if (level instanceof ServerLevel server && entity instanceof LivingEntity living) {
            living.hurtServer(server, ModDamageTypes.source(level, ModDamageTypes.EMBER_VINE), CONTACT_DAMAGE);
        }
    }
}
