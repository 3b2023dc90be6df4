// Stand-in for the game's reload listener: told when the resource packs are (re)loaded. Plain: one
// synchronous step, no preparation threads.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
