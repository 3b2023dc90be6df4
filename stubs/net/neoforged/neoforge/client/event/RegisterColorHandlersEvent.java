// Stand-in for NeoForge's colour registration events, posted once on each mod bus when the client starts.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    /** Colour resolvers that client levels give tints for. */
    public static class ColorResolvers extends RegisterColorHandlersEvent {
        private final List<ColorResolver> resolvers;

        public ColorResolvers(List<ColorResolver> resolvers) {
            this.resolvers = resolvers;
        }

        public void register(ColorResolver resolver) {
            resolvers.add(resolver);
        }
    }

    /** Tint sources of blocks, by tint index. */
    public static class BlockTintSources extends RegisterColorHandlersEvent {
        private final BlockColors colors;

        public BlockTintSources(BlockColors colors) {
            this.colors = colors;
        }

        public void register(List<BlockTintSource> sources, Block... blocks) {
            colors.register(sources, blocks);
        }
    }
}
