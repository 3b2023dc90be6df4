// Stand-in for the game's text component: literal text, or a translation key with arguments resolved
// through the language table.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.Arrays;
import java.util.IllegalFormatException;

import net.minecraft.locale.Language;

public interface Component extends Message {
    static Component literal(String text) {
        return new Text(text, null, new Object[0]);
    }

    static Component empty() {
        return literal("");
    }

    static Component translatable(String key, Object... args) {
        return new Text(null, key, args);
    }

    /** The translation key, or null for literal text. */
    String key();

    @Override
    String getString();

    record Text(String literal, String key, Object[] args) implements Component {
        @Override
        public String getString() {
            if (key == null) return literal;
            Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
            String pattern = Language.getOrDefault(key);
            try {
                return String.format(pattern, shown);
            } catch (IllegalFormatException e) {
                return pattern;
            }
        }

        @Override public String toString() { return getString(); }
    }
}
