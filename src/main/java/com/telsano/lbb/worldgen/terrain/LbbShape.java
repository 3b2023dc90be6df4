package com.telsano.lbb.worldgen.terrain;

import java.util.Locale;

/** The terrain shape styles a clearing can carry (each a {@link TerrainShape}). */
public enum LbbShape {
    AZURE(new AzureCraters()),
    AMBER(new AmberFragments()),
    VIOLET(new VioletSpires()),
    MOSS(new MossPlatforms());

    /** The shape's density field. */
    public final TerrainShape shape;

    LbbShape(TerrainShape shape) {
        this.shape = shape;
    }

    /** Lowercase id of this shape. */
    public String id() {
        // Locale.ROOT keeps ids stable under locales with different case rules, such as Turkish
        // dotted I.
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns null for an unknown id; callers must handle that.
     */
    public static LbbShape byId(String id) {
        for (LbbShape s : values()) if (s.id().equals(id)) return s;
        return null;
    }
}
