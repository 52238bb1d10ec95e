// Stand-in for DataFixerUpper.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    /**
     * The builder runs once and its codec is returned directly, not assembled through an
     * applicative as in DataFixerUpper.
     */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    // A builder of the whole record: every field is encoded from the record and decoded into the constructor's arguments.
    public static <O> RecordCodecBuilder<O, O> of(Function<Object[], O> constructor, List<RecordCodecBuilder<O, ?>> fields) {
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
            public void encode(O value, Map<String, Object> map) {
                fields.forEach(field -> field.encodeFrom(value, map));
            }

            public O decode(Map<String, Object> map) {
                return constructor.apply(fields.stream().map(field -> field.decodeFrom(map)).toArray());
            }
        });
    }

    private void encodeFrom(O value, Map<String, Object> map) {
        codec.encode(getter.apply(value), map);
    }

    private F decodeFrom(Map<String, Object> map) {
        return codec.decode(map);
    }

    public static final class Instance<O> {
        /**
         * This stub has groups of only two, five and six fields; DataFixerUpper offers every size
         * from one to sixteen.
         */
        public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new Products.P2<>(List.of(t1, t2));
        }

        public <T1, T2, T3, T4, T5> Products.P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
            return new Products.P5<>(List.of(t1, t2, t3, t4, t5));
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) {
            return new Products.P6<>(List.of(t1, t2, t3, t4, t5, t6));
        }
    }
}
