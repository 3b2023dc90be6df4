// Stand-in for the game's damage type, read from data/<ns>/damage_type/<name>.json.
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;

public record DamageType(String msgId, String scaling, float exhaustion) {
    /**
     * Missing scaling or exhaustion get defaults here; the game's codec requires both fields.
     */
    public static DamageType fromJson(JsonObject json) {
        return new DamageType(json.get("message_id").getAsString(),
                json.has("scaling") ? json.get("scaling").getAsString() : "never",
                json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F);
    }
}
