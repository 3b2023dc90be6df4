// Stand-in for the game's DataFixerUpper RecordCodecBuilder: builds a MapCodec from 2, 4 or 6 fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function6;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field of record O with value type F (the getter is kept but unused: no encoding).
 * Use: {@code RecordCodecBuilder.mapCodec(i -> i.group(a.fieldOf("a").forGetter(o -> o.a), ...).apply(i, Ctor::new))}.
 * The result decodes the fields in order; the first field error is the result.
 */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> decoder;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> decoder) {
        this.getter = getter;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).decoder;
    }

    /** Decodes every field in order, then builds O from the values. */
    private static <O> RecordCodecBuilder<O, O> build(Function<Object[], O> ctor, List<RecordCodecBuilder<O, ?>> fields) {
        return new RecordCodecBuilder<>(o -> o, (JsonObject obj) -> {
            Object[] values = new Object[fields.size()];
            for (int k = 0; k < values.length; k++) {
                DataResult<?> r = fields.get(k).decoder.decode(obj);
                // Stops at the first failing field, while DataFixerUpper goes on through the other
                // fields and joins their error messages.
                if (r.isError()) return DataResult.error(r.error().get().messageSupplier());
                values[k] = r.getOrThrow();
            }
            return DataResult.success(ctor.apply(values));
        });
    }

    /** The lambda argument of {@link #mapCodec}. */
    public static final class Instance<O> {
        /** Returns f as is. */
        public <T> T stable(T f) {
            // DataFixerUpper's stable(a) gives a field that always decodes to a; this stub only
            // returns the argument itself.
            return f;
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2) {
            return new P2<>(b1, b2);
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2,
                                                            RecordCodecBuilder<O, T3> b3, RecordCodecBuilder<O, T4> b4) {
            return new P4<>(b1, b2, b3, b4);
        }

        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(
                RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2, RecordCodecBuilder<O, T3> b3,
                RecordCodecBuilder<O, T4> b4, RecordCodecBuilder<O, T5> b5, RecordCodecBuilder<O, T6> b6) {
            return new P6<>(b1, b2, b3, b4, b5, b6);
        }
    }

    /** The fields of a group; each Pn.apply takes the matching constructor. */
    private abstract static class Product<O> {
        final List<RecordCodecBuilder<O, ?>> fields;

        Product(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P2<O, T1, T2> extends Product<O> {
        P2(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2) { super(List.of(b1, b2)); }

        /**
         * The Instance argument is ignored in this stub, while DataFixerUpper combines the fields
         * through it.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<T1, T2, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1]), fields);
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P4<O, T1, T2, T3, T4> extends Product<O> {
        P4(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2, RecordCodecBuilder<O, T3> b3,
           RecordCodecBuilder<O, T4> b4) {
            super(List.of(b1, b2, b3, b4));
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<T1, T2, T3, T4, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]), fields);
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P6<O, T1, T2, T3, T4, T5, T6> extends Product<O> {
        P6(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2, RecordCodecBuilder<O, T3> b3,
           RecordCodecBuilder<O, T4> b4, RecordCodecBuilder<O, T5> b5, RecordCodecBuilder<O, T6> b6) {
            super(List.of(b1, b2, b3, b4, b5, b6));
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function6<T1, T2, T3, T4, T5, T6, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]), fields);
        }
    }
}
