// Stand-in for FML's loader: finds the mods named by META-INF/neoforge.mods.toml, makes each one's mod
// bus, constructs its @Mod class, registers its @EventBusSubscriber classes (client ones on a client
// only) on the bus their events belong to, loads its language table, and fires the registration events
// once per registry in the game's order. Loading happens once per run.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /**
     * Reads mod ids by regex and matches only double-quoted modId lines; FML parses the TOML, so
     * it also reads single-quoted literal strings.
     */
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([a-z0-9_]+)\"", Pattern.MULTILINE);
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static Dist dist;

    private ModLoader() {}

    /** Loads every mod on the classpath for the given side; later calls return at once. */
    public static synchronized void load(Dist side) {
        if (dist != null) {
            if (dist != side) throw new IllegalStateException("Already loaded for " + dist);
            return;
        }
        dist = side;
        // The game's own entries exist before any mod registers.
        Object unused = Blocks.AIR;
        unused = Items.BONE_MEAL;
        DensityFunctions.bootstrap();
        Language.load("minecraft");
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources(MODS_TOML))) {
                List<Class<?>> classes = scan(url);
                for (String modId : modIds(url)) loadMod(modId, classes, side);
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        for (var registry : BuiltInRegistries.ORDER) {
            for (IEventBus bus : MOD_BUSES.values()) bus.post(new RegisterEvent(registry));
        }
    }

    public static Iterable<IEventBus> modBuses() {
        return MOD_BUSES.values();
    }

    private static void loadMod(String modId, List<Class<?>> classes, Dist side) throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().build();
        MOD_BUSES.put(modId, modBus);
        Language.load(modId);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            // Only a public constructor taking exactly one IEventBus works here; FML also accepts
            // constructors with ModContainer and Dist parameters.
            if (mod != null && mod.value().equals(modId)) c.getConstructor(IEventBus.class).newInstance(modBus);
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(side)) continue;
            boolean modEvents = false, gameEvents = false;
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1) continue;
                if (IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0])) modEvents = true;
                else gameEvents = true;
            }
            if (modEvents) modBus.register(c);
            if (gameEvents) NeoForge.EVENT_BUS.register(c);
        }
    }

    private static List<String> modIds(URL toml) throws IOException {
        try (InputStream in = toml.openStream()) {
            Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> ids = new ArrayList<>();
            while (m.find()) ids.add(m.group(1));
            return ids;
        }
    }

    /** The classes beside the mods file, in a folder or a jar. */
    private static List<Class<?>> scan(URL toml) throws IOException, URISyntaxException, ClassNotFoundException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace('\\', '/')).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("module-info.class") || n.endsWith("package-info.class")) continue;
            classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
        }
        return classes;
    }
}
