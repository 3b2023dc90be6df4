// Stand-in for the game's resource manager: finds a file of the loaded resource packs by id.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface ResourceManager {
    /** The file assets/<namespace>/<path> from the topmost pack that has it. */
    Optional<Resource> getResource(Identifier id);
}
