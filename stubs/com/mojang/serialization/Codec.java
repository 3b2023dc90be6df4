// Stand-in for the game's DataFixerUpper Codec: decodes Gson JSON only (no encoding).
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * This stub decodes Gson JSON only; DataFixerUpper's parse also takes the DynamicOps of the
 * format.
 */
@FunctionalInterface
public interface Codec<A> {

    /** Decodes one JSON value. */
    DataResult<A> parse(JsonElement json);

    Codec<String> STRING = json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
            ? DataResult.success(json.getAsString())
            : DataResult.error(() -> "Not a string: " + json);
    Codec<Integer> INT = json -> number(json).map(Number::intValue);
    Codec<Double> DOUBLE = json -> number(json).map(Number::doubleValue);

    static Codec<Integer> intRange(int min, int max) {
        return range(INT, min, max);
    }

    static Codec<Double> doubleRange(double min, double max) {
        return range(DOUBLE, min, max);
    }

    private static DataResult<Number> number(JsonElement json) {
        return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
                ? DataResult.success(json.getAsNumber())
                : DataResult.error(() -> "Not a number: " + json);
    }

    private static <N extends Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        return json -> codec.parse(json).flatMap(v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0
                ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    /** A JSON array of A; the first bad element fails the whole list. */
    default Codec<List<A>> listOf() {
        return json -> {
            if (!json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
            List<A> out = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                DataResult<A> r = parse(e);
                if (r instanceof DataResult.Error<A> err) return DataResult.error(err.messageSupplier());
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        };
    }

    /** The field {@code name} of a JSON object; a missing field is the error "No key name". */
    default MapCodec<A> fieldOf(String name) {
        return obj -> obj.has(name) ? parse(obj.get(name)) : DataResult.error(() -> "No key " + name);
    }

    /** Like {@link #fieldOf}, but a missing field gives {@code defaultValue}; a present bad one is still an error. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return obj -> obj.has(name) ? parse(obj.get(name)) : DataResult.success(defaultValue);
    }

    /** Decodes A, then converts it with {@code to}, which may fail. {@code from} is kept only for the signature. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return json -> parse(json).flatMap(a -> to.apply(a).map(s -> s));
    }
}
