// Stand-in for the game's own blocks that the mod and the stand-in's terrain use.
package net.minecraft.world.level.block;

import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", Block::new, p -> p.noCollision().replaceable().air());
    public static final Block STONE = register("stone", Block::new, p -> p);
    public static final Block BEDROCK = register("bedrock", Block::new, p -> p);
    public static final Block NETHERRACK = register("netherrack", Block::new, p -> p);
    public static final Block END_STONE = register("end_stone", Block::new, p -> p);
    /**
     * A plain Block here, unlike the game's MagmaBlock class, which hurts entities standing on it
     * and makes bubble columns above it.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", Block::new, p -> p.randomTicks());
    public static final Block WATER = register("water", LiquidBlock::new, p -> p.noCollision().replaceable());
    public static final Block MUSHROOM_STEM = register("mushroom_stem", HugeMushroomBlock::new, p -> p);

    private Blocks() {}

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory,
            UnaryOperator<BlockBehaviour.Properties> props) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        Block block = factory.apply(props.apply(BlockBehaviour.Properties.of().setId(key)));
        Registry.register(BuiltInRegistries.BLOCK, key.identifier(), block);
        return block;
    }
}
