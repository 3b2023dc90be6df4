// Stand-in for the game's language table: en_us.json of each loaded namespace, read from the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;

public final class Language {
    private static final Map<String, String> TABLE = new ConcurrentHashMap<>();

    private Language() {}

    /** Adds assets/<namespace>/lang/en_us.json, when there is one. */
    public static void load(String namespace) {
        JsonObject json = RegistryAccess.readJson("assets/" + namespace + "/lang/en_us.json");
        if (json != null) json.entrySet().forEach(e -> TABLE.put(e.getKey(), e.getValue().getAsString()));
    }

    /** The text of the key, or the key itself when no table has it. */
    public static String getOrDefault(String key) {
        return TABLE.getOrDefault(key, key);
    }
}
