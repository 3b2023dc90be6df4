// Stand-in for the game's particle engine: the providers registered per particle type (with the sprite
// sets read from assets/<ns>/particles/<name>.json on each resource reload), and the live particles of
// the shown level, ticked on each client tick and dropped once they expire.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new IdentityHashMap<>();
    private final Map<ParticleType<?>, Sprites> spriteSets = new IdentityHashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private ClientLevel level;

    /** Makes a type's provider from the sprite set loaded for that type. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        Sprites sprites = new Sprites();
        spriteSets.put(type, sprites);
        providers.put(type, registration.create(sprites));
    }

    /** A new level drops the particles of the old one. */
    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    /** Reads each sprite set's texture list; a sprite-set particle without one is an error. */
    public void reload(ResourceManager manager) {
        spriteSets.forEach((type, sprites) -> {
            Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
            Identifier file = Identifier.fromNamespaceAndPath(id.getNamespace(), "particles/" + id.getPath() + ".json");
            Resource res = manager.getResource(file).orElseThrow(() -> new IllegalStateException("Missing texture list for particle " + id));
            List<TextureAtlasSprite> list = new ArrayList<>();
            try (Reader in = new InputStreamReader(res.open(), StandardCharsets.UTF_8)) {
                for (JsonElement t : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("textures")) {
                    list.add(new TextureAtlasSprite(Identifier.parse(t.getAsString())));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            sprites.sprites = List.copyOf(list);
        });
    }

    /** Makes a particle with its type's provider and adds it; null when the type has none or no level is shown. */
    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null || level == null) return null;
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd, random);
        // This stub has no cap; the game keeps at most 16384 particles per render group and drops
        // the oldest.
        if (particle != null) particles.add(particle);
        return particle;
    }

    /** The live particles, read-only. */
    public List<Particle> particles() {
        return Collections.unmodifiableList(particles);
    }

    public void tick() {
        for (Particle p : List.copyOf(particles)) p.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    private static final class Sprites implements SpriteSet {
        private List<TextureAtlasSprite> sprites = List.of();

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            return sprites.get(random.nextInt(sprites.size()));
        }
    }
}
