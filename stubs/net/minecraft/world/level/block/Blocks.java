// Stand-in for the game's own blocks that the mod and the stand-in's terrain use.
package net.minecraft.world.level.block;

import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", Block::new, p -> p.noCollision().replaceable().air());
    public static final Block STONE = register("stone", Block::new, p -> p.strength(1.5F, 6.0F));
    public static final Block BEDROCK = register("bedrock", Block::new, p -> p.strength(-1.0F, 3600000.0F));
    public static final Block NETHERRACK = register("netherrack", Block::new, p -> p.strength(0.4F));
    public static final Block END_STONE = register("end_stone", Block::new, p -> p.strength(3.0F, 9.0F));
    public static final Block MAGMA_BLOCK = register("magma_block", Block::new, p -> p.strength(0.5F).randomTicks());
    public static final Block WATER = register("water", LiquidBlock::new, p -> p.noCollision().replaceable().strength(100.0F));
    public static final Block FIRE = register("fire", Block::new, p -> p.noCollision().replaceable().instabreak()).tag(BlockTags.FIRE);
    public static final Block MUSHROOM_STEM = register("mushroom_stem", HugeMushroomBlock::new, p -> p.strength(0.2F).sound(SoundType.WOOD));

    private Blocks() {}

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory,
            UnaryOperator<BlockBehaviour.Properties> props) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        Block block = factory.apply(props.apply(BlockBehaviour.Properties.of().setId(key)));
        Registry.register(BuiltInRegistries.BLOCK, key.identifier(), block);
        return block;
    }
}
