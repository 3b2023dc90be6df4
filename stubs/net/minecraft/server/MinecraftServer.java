// Stand-in for the game's server: its levels by dimension, the respawn point, and the game tick.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private LevelData.RespawnData respawnData = new LevelData.RespawnData(new GlobalPos(Level.OVERWORLD, new BlockPos(0, 64, 0)), 0, 0);

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    /** Null for a dimension the server has not loaded. */
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public Collection<ServerLevel> getAllLevels() { return levels.values(); }

    public LevelData.RespawnData getRespawnData() { return respawnData; }

    public void setRespawnData(LevelData.RespawnData data) { respawnData = data; }

    public void tickServer() {
        for (ServerLevel level : levels.values()) level.tick();
    }
}
