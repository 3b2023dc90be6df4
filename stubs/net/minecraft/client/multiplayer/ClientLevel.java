// Stand-in for the game's client level: the client's view of a server level (sharing its blocks, entities
// and biomes), and the block tints that the registered colour resolvers give (the game caches them per
// resolver; here each tint is computed).
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.Set;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level implements BlockAndTintGetter {
    private final Set<ColorResolver> resolvers;

    public ClientLevel(Level server, Collection<ColorResolver> registeredResolvers) {
        super(server, true);
        this.resolvers = Set.copyOf(registeredResolvers);
    }

    /** The resolver applied to the biome at the position; only registered resolvers have tints. */
    @Override
    public int getBlockTint(BlockPos pos, ColorResolver resolver) {
        if (!resolvers.contains(resolver)) throw new IllegalArgumentException("Color resolver was not registered: " + resolver);
        // This stub uses only the biome at this spot; the game blends the colours of nearby
        // biomes.
        return resolver.getColor(getBiome(pos).value(), pos.getX(), pos.getZ());
    }
}
