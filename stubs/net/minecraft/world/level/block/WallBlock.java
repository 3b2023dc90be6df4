// Stand-in for the game's wall block.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class WallBlock extends Block {
    public static final MapCodec<WallBlock> CODEC = simpleCodec(WallBlock::new);

    public WallBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<WallBlock> codec() { return CODEC; }
}
