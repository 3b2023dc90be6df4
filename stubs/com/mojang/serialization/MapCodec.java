// Stand-in for the game's DataFixerUpper MapCodec: decodes fields out of a Gson JsonObject.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

@FunctionalInterface
public interface MapCodec<A> {

    /** Decodes A from the fields of {@code obj}. */
    DataResult<A> decode(JsonObject obj);

    /** A MapCodec from a plain function (a lambda works too, this is an interface). */
    static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> decoder) {
        return decoder::apply;
    }

    /** A Codec that requires a JSON object and decodes it with this. */
    default Codec<A> codec() {
        return json -> json.isJsonObject()
                ? decode(json.getAsJsonObject())
                : DataResult.error(() -> "Not a JSON object: " + json);
    }

    /** One field of a record codec; see {@link RecordCodecBuilder#mapCodec}. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
