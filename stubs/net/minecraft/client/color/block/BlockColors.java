// Stand-in for the game's block colours: the tint sources registered per block, by tint index.
package net.minecraft.client.color.block;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private final Map<Block, List<BlockTintSource>> sources = new IdentityHashMap<>();

    public void register(List<BlockTintSource> tintSources, Block... blocks) {
        for (Block block : blocks) sources.put(block, List.copyOf(tintSources));
    }

    /** The colour of tint index {@code index}: in the world when there is a level, else flat; -1 (white) when none. */
    public int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int index) {
        List<BlockTintSource> list = sources.getOrDefault(state.getBlock(), List.of());
        if (index < 0 || index >= list.size()) return -1;
        return level == null ? list.get(index).color(state) : list.get(index).colorInWorld(state, level, pos);
    }
}
