/*
 * Declares the mod's blocks in the "lbb" namespace through a single NeoForge deferred register.
 * Each entry pairs a registry name with a factory that receives the finished block properties, and
 * with an operator that configures those properties. The holders stay empty until the BLOCKS
 * register has been attached to the mod event bus and registration runs. Stair factories read
 * their base block through its holder, so every base block is declared above the stairs that copy
 * it.
 */
package com.telsano.lbb.registry;

import com.telsano.lbb.block.BuddingCitrineBlock;
import com.telsano.lbb.block.EmberVineBlock;
import com.telsano.lbb.block.EmberVineBodyBlock;
import com.telsano.lbb.block.EndFernBlock;
import com.telsano.lbb.block.EndGrassBlock;
import com.telsano.lbb.block.EtherealMushroomBlock;
import com.telsano.lbb.block.GeyserBlock;

import java.util.function.UnaryOperator;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * Every name below becomes an id under this namespace, so "end_grass" registers as
     * lbb:end_grass.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("lbb");

    /**
     * strength with one argument sets hardness and blast resistance to the same value, here 0.6
     * for both.
     */
    public static final DeferredBlock<EndGrassBlock> END_GRASS = BLOCKS.registerBlock("end_grass", EndGrassBlock::new, props -> props.mapColor(MapColor.COLOR_PURPLE).strength(0.6f).sound(SoundType.GRASS));
    /**
     * replaceable lets a placed block overwrite the fern, and the XYZ offset shifts its model by a
     * position-seeded amount on all three axes. PushReaction.DESTROY makes a piston break it
     * rather than move it.
     */
    public static final DeferredBlock<EndFernBlock> END_FERN = BLOCKS.registerBlock("end_fern", EndFernBlock::new, props -> props.mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).offsetType(BlockBehaviour.OffsetType.XYZ).ignitedByLava().pushReaction(PushReaction.DESTROY));
    /**
     * The effect and the 5F duration are what FlowerBlock hands to suspicious stew. The XZ offset
     * shifts the flower only horizontally, unlike the fern's XYZ.
     */
    public static final DeferredBlock<FlowerBlock> END_FLOWER = BLOCKS.registerBlock("end_flower", props -> new FlowerBlock(MobEffects.NIGHT_VISION, 5F, props), props -> props.mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).offsetType(BlockBehaviour.OffsetType.XZ).pushReaction(PushReaction.DESTROY));
    
    /**
     * strength(3f, 9f) gives hardness 3 and blast resistance 9. requiresCorrectToolForDrops makes
     * the block drop nothing when mined without a suitable tool.
     */
    public static final DeferredBlock<Block> END_ROCK = BLOCKS.registerBlock("end_rock", Block::new, props -> props.mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(3f, 9f).sound(SoundType.STONE));
    /**
     * The base state is read inside the factory, which runs at registration time after END_ROCK
     * exists; calling END_ROCK.get() while the class initialises would fail because the holder is
     * still empty.
     */
    public static final DeferredBlock<StairBlock> END_ROCK_STAIRS = BLOCKS.registerBlock("end_rock_stairs", props -> new StairBlock(END_ROCK.get().defaultBlockState(), props), props -> props.mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(3f, 9f).sound(SoundType.STONE));
    public static final DeferredBlock<SlabBlock> END_ROCK_SLAB = BLOCKS.registerBlock("end_rock_slab", SlabBlock::new, props -> props.mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(3f, 9f).sound(SoundType.STONE));
    /**
     * The 20 is how long the button stays pressed, in game ticks: 20 ticks is one second. This
     * entry sets no map colour or sound.
     */
    public static final DeferredBlock<ButtonBlock> END_ROCK_BUTTON = BLOCKS.registerBlock("end_rock_button", props -> new ButtonBlock(BlockSetType.STONE, 20, props), props -> props.noCollision().strength(0.5f).pushReaction(PushReaction.DESTROY));
    /**
     * forceSolidOn makes the thin plate count as solid for the game's solidity checks despite its
     * shape, and BASEDRUM is the note a note block plays when placed on it.
     */
    public static final DeferredBlock<PressurePlateBlock> END_ROCK_PRESSURE_PLATE = BLOCKS.registerBlock("end_rock_pressure_plate", props -> new PressurePlateBlock(BlockSetType.STONE, props), props -> props.mapColor(MapColor.SAND).forceSolidOn().instrument(NoteBlockInstrument.BASEDRUM).noCollision().strength(0.5f).pushReaction(PushReaction.DESTROY));
    /**
     * Walls repeat the end rock settings and add forceSolidOn.
     */
    public static final DeferredBlock<WallBlock> END_ROCK_WALL = BLOCKS.registerBlock("end_rock_wall", WallBlock::new, props -> props.mapColor(MapColor.SAND).forceSolidOn().requiresCorrectToolForDrops().strength(3f, 9f).sound(SoundType.STONE));

    /**
     * Repeats the end rock settings once for the polished family. The operator only changes the
     * Properties it is handed, so several blocks can share it.
     */
    private static final UnaryOperator<BlockBehaviour.Properties> POLISHED_PROPS = props -> props.mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(3f, 9f).sound(SoundType.STONE);
    public static final DeferredBlock<Block> POLISHED_END_ROCK = BLOCKS.registerBlock("polished_end_rock", Block::new, POLISHED_PROPS);
    public static final DeferredBlock<Block> CRACKED_POLISHED_END_ROCK = BLOCKS.registerBlock("cracked_polished_end_rock", Block::new, POLISHED_PROPS);
    /**
     * Uses the polished base state, so these stairs follow polished end rock rather than plain end
     * rock.
     */
    public static final DeferredBlock<StairBlock> POLISHED_END_ROCK_STAIRS = BLOCKS.registerBlock("polished_end_rock_stairs", props -> new StairBlock(POLISHED_END_ROCK.get().defaultBlockState(), props), POLISHED_PROPS);
    public static final DeferredBlock<SlabBlock> POLISHED_END_ROCK_SLAB = BLOCKS.registerBlock("polished_end_rock_slab", SlabBlock::new, POLISHED_PROPS);
    /**
     * Applies the shared settings first and then adds forceSolidOn, so only the walls differ from
     * the rest of the polished family.
     */
    public static final DeferredBlock<WallBlock> POLISHED_END_ROCK_WALL = BLOCKS.registerBlock("polished_end_rock_wall", WallBlock::new, props -> POLISHED_PROPS.apply(props).forceSolidOn());
    /**
     * Based on the cracked block, not the plain polished one, matching the pairing used by the
     * slab and wall below.
     */
    public static final DeferredBlock<StairBlock> CRACKED_POLISHED_END_ROCK_STAIRS = BLOCKS.registerBlock("cracked_polished_end_rock_stairs", props -> new StairBlock(CRACKED_POLISHED_END_ROCK.get().defaultBlockState(), props), POLISHED_PROPS);
    public static final DeferredBlock<SlabBlock> CRACKED_POLISHED_END_ROCK_SLAB = BLOCKS.registerBlock("cracked_polished_end_rock_slab", SlabBlock::new, POLISHED_PROPS);
    public static final DeferredBlock<WallBlock> CRACKED_POLISHED_END_ROCK_WALL = BLOCKS.registerBlock("cracked_polished_end_rock_wall", WallBlock::new, props -> POLISHED_PROPS.apply(props).forceSolidOn());

    public static final DeferredBlock<Block> CITRINE_BLOCK = BLOCKS.registerBlock("citrine_block", Block::new, props -> props.mapColor(MapColor.COLOR_ORANGE).strength(1.5F).sound(SoundType.AMETHYST).requiresCorrectToolForDrops());
    /**
     * randomTicks opts the block into random ticks; without it the game never calls its random
     * tick handler.
     */
    public static final DeferredBlock<BuddingCitrineBlock> BUDDING_CITRINE = BLOCKS.registerBlock("budding_citrine", BuddingCitrineBlock::new, props -> props.mapColor(MapColor.COLOR_ORANGE).randomTicks().strength(1.5F).sound(SoundType.AMETHYST).requiresCorrectToolForDrops().pushReaction(PushReaction.DESTROY));
    /**
     * The two floats give the hitbox height and width in sixteenths of a block: 7 high and 10 wide
     * leaves 3 pixels free on each side. Light is a constant 5 whatever the state.
     */
    public static final DeferredBlock<AmethystClusterBlock> CITRINE_CLUSTER = BLOCKS.registerBlock("citrine_cluster", props -> new AmethystClusterBlock(7.0F, 10.0F, props), props -> props.mapColor(MapColor.COLOR_ORANGE).forceSolidOn().noOcclusion().sound(SoundType.AMETHYST_CLUSTER).strength(1.5F).lightLevel(state -> 5).pushReaction(PushReaction.DESTROY));
    /**
     * Each smaller stage shrinks the height (5, 4, then 3) and the light level (4, 2, then 1).
     */
    public static final DeferredBlock<AmethystClusterBlock> LARGE_CITRINE_BUD = BLOCKS.registerBlock("large_citrine_bud", props -> new AmethystClusterBlock(5.0F, 10.0F, props), props -> props.mapColor(MapColor.COLOR_ORANGE).forceSolidOn().noOcclusion().sound(SoundType.MEDIUM_AMETHYST_BUD).strength(1.5F).lightLevel(state -> 4).pushReaction(PushReaction.DESTROY));
    public static final DeferredBlock<AmethystClusterBlock> MEDIUM_CITRINE_BUD = BLOCKS.registerBlock("medium_citrine_bud", props -> new AmethystClusterBlock(4.0F, 10.0F, props), props -> props.mapColor(MapColor.COLOR_ORANGE).forceSolidOn().noOcclusion().sound(SoundType.LARGE_AMETHYST_BUD).strength(1.5F).lightLevel(state -> 2).pushReaction(PushReaction.DESTROY));
    /**
     * The smallest bud is also narrower, 8 wide, leaving 4 pixels on each side.
     */
    public static final DeferredBlock<AmethystClusterBlock> SMALL_CITRINE_BUD = BLOCKS.registerBlock("small_citrine_bud", props -> new AmethystClusterBlock(3.0F, 8.0F, props), props -> props.mapColor(MapColor.COLOR_ORANGE).forceSolidOn().noOcclusion().sound(SoundType.SMALL_AMETHYST_BUD).strength(1.5F).lightLevel(state -> 1).pushReaction(PushReaction.DESTROY));

    /**
     * Same hardness, resistance and tool rule as end rock, plus random ticks.
     */
    public static final DeferredBlock<GeyserBlock> GEYSER = BLOCKS.registerBlock("geyser", GeyserBlock::new, props -> props.mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(3.0F, 9.0F).sound(SoundType.STONE).randomTicks());
    /**
     * Of the two vine parts, only this one gets random ticks.
     */
    public static final DeferredBlock<EmberVineBlock> EMBER_VINE = BLOCKS.registerBlock("ember_vine", EmberVineBlock::new, props -> props.mapColor(MapColor.COLOR_ORANGE).randomTicks().noCollision().instabreak().sound(SoundType.WEEPING_VINES).pushReaction(PushReaction.DESTROY));
    /**
     * Has no randomTicks call, so the game never random-ticks this part.
     */
    public static final DeferredBlock<EmberVineBodyBlock> EMBER_VINE_BODY = BLOCKS.registerBlock("ember_vine_body", EmberVineBodyBlock::new, props -> props.mapColor(MapColor.COLOR_ORANGE).noCollision().instabreak().sound(SoundType.WEEPING_VINES).pushReaction(PushReaction.DESTROY));
    public static final DeferredBlock<EtherealMushroomBlock> ETHEREAL_MUSHROOM = BLOCKS.registerBlock("ethereal_mushroom", EtherealMushroomBlock::new, props -> props.mapColor(MapColor.COLOR_BLUE).noCollision().randomTicks().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));

    /**
     * ignitedByLava lets nearby lava set the block alight. A strength of 0.2 makes it break almost
     * at once.
     */
    public static final DeferredBlock<HugeMushroomBlock> ETHEREAL_MUSHROOM_BLOCK = BLOCKS.registerBlock("ethereal_mushroom_block", HugeMushroomBlock::new, props -> props.mapColor(MapColor.COLOR_BLUE).instrument(NoteBlockInstrument.BASS).strength(0.2F).sound(SoundType.WOOD).ignitedByLava());

    /**
     * The private constructor keeps the class a holder of static fields only.
     */
    private ModBlocks() {}
}
