// Stand-in for the game's client. Its one instance starts like the game's client: it loads the mods
// client-side, posts the client registration events once on each mod bus (colour resolvers, block tint
// sources, particle providers, reload listeners) and loads the resources. After joinServer it shows the
// player's level and follows the player on each client tick, spawning the biomes' ambient particles around
// the player; resources are read from the resource packs (folders added with addResourcePack, topmost first)
// and then the classpath's assets/.
package net.minecraft.client;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    /** Air spots tried for ambient particles on each client tick, within this many blocks of the player. */
    private static final int AMBIENT_SPOTS = 200, AMBIENT_RANGE = 16;

    /** The shown level and the client's player; null until the client joins a server. */
    public ClientLevel level;
    public LocalPlayer player;
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final BlockColors blockColors = new BlockColors();
    private final List<ColorResolver> colorResolvers = new ArrayList<>();
    private final Map<Identifier, PreparableReloadListener> reloadListeners = new LinkedHashMap<>();
    private final List<Path> packs = new ArrayList<>();
    private final ResourceManager resourceManager = this::findResource;
    private ServerPlayer serverPlayer;
    private ServerLevel shownLevel;

    private Minecraft() {
        instance = this;
        ModLoader.load(Dist.CLIENT);
        for (IEventBus bus : ModLoader.modBuses()) {
            bus.post(new RegisterColorHandlersEvent.ColorResolvers(colorResolvers));
            bus.post(new RegisterColorHandlersEvent.BlockTintSources(blockColors));
            bus.post(new RegisterParticleProvidersEvent(particleEngine));
            bus.post(new AddClientReloadListenersEvent(reloadListeners));
        }
        reloadResources();
    }

    public static synchronized Minecraft getInstance() {
        // This stub builds the client on the first call; the game's getInstance only returns the
        // instance its startup made.
        if (instance == null) new Minecraft();
        return instance;
    }

    public ResourceManager getResourceManager() { return resourceManager; }

    public BlockColors getBlockColors() { return blockColors; }

    /** Puts a resource pack folder (holding assets/) on top of the others; it counts from the next reload. */
    public void addResourcePack(Path folder) {
        packs.add(folder);
    }

    /** Reloads the resources: particle descriptions, then every registered reload listener in order. */
    public void reloadResources() {
        // This stub reloads at once and in order; the game reloads resource packs asynchronously
        // and returns a future.
        particleEngine.reload(resourceManager);
        for (PreparableReloadListener listener : reloadListeners.values()) listener.reload(resourceManager);
    }

    /** Joins the player's server: the client shows the player's level and follows the player from now on. */
    public void joinServer(MinecraftServer server, ServerPlayer player) {
        this.serverPlayer = player;
        this.shownLevel = null;
        follow();
    }

    /**
     * One client tick: follows the player and spawns the ambient particles around it, ticks the particles, then
     * posts ClientTickEvent.Post on the game bus.
     */
    public void tick() {
        if (serverPlayer != null) {
            follow();
            spawnAmbientParticles();
        }
        particleEngine.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A player now in another level (teleported to another dimension) gets a new client level and player. */
    private void follow() {
        if (serverPlayer.level() != shownLevel) {
            shownLevel = serverPlayer.level();
            level = new ClientLevel(shownLevel, colorResolvers);
            player = new LocalPlayer(level, serverPlayer.getName().getString());
            particleEngine.setLevel(level);
        }
        player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        player.setRot(serverPlayer.getYRot(), serverPlayer.getXRot());
    }

    /** At random air spots near the player, each spot's biome spawns its ambient particle with the biome's probability. */
    private void spawnAmbientParticles() {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos at = player.blockPosition();
        for (int i = 0; i < AMBIENT_SPOTS; i++) {
            pos.set(at.getX() + offset(), at.getY() + offset(), at.getZ() + offset());
            if (!level.getBlockState(pos).isAir()) continue;
            Biome.AmbientParticleSettings ambient = level.getBiome(pos).value().getAmbientParticle().orElse(null);
            if (ambient != null && level.random.nextFloat() < ambient.probability()) {
                particleEngine.createParticle(ambient.options(), pos.getX() + level.random.nextDouble(),
                        pos.getY() + level.random.nextDouble(), pos.getZ() + level.random.nextDouble(), 0, 0, 0);
            }
        }
    }

    private int offset() {
        return level.random.nextInt(2 * AMBIENT_RANGE + 1) - AMBIENT_RANGE;
    }

    private Optional<Resource> findResource(Identifier id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        for (int i = packs.size() - 1; i >= 0; i--) {
            Path file = packs.get(i).resolve(path);
            if (Files.isRegularFile(file)) return Optional.of(new Resource(() -> Files.newInputStream(file)));
        }
        URL url = Minecraft.class.getClassLoader().getResource(path);
        return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
    }
}
