// Stand-in for DataFixerUpper: codecs encode to plain values (maps, lists, numbers, strings) and back.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = of(v -> v, o -> ((Number) o).intValue());
    Codec<Long> LONG = of(v -> v, o -> ((Number) o).longValue());
    Codec<Float> FLOAT = of(v -> v, o -> ((Number) o).floatValue());
    Codec<Boolean> BOOL = of(v -> v, o -> (Boolean) o);

    Object encode(A value);

    A decode(Object value);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encode(A value) {
                return encoder.apply(value);
            }

            public A decode(Object value) {
                return decoder.apply(value);
            }
        };
    }

    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::encode).toList(), o -> ((List<?>) o).stream().map(this::decode).toList());
    }

    default MapCodec<A> fieldOf(String name) {
        // A missing key throws IllegalStateException in this stub, where DataFixerUpper reports an
        // error result instead.
        return optionalFieldOf(name, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public void encode(A value, Map<String, Object> map) {
                // The field is written even when it equals the default, unlike DataFixerUpper,
                // which leaves such a value out.
                map.put(name, codec.encode(value));
            }

            public A decode(Map<String, Object> map) {
                if (!map.containsKey(name)) {
                    if (defaultValue == null) {
                        throw new IllegalStateException("No key " + name + " in " + map);
                    }
                    return defaultValue;
                }
                return codec.decode(map.get(name));
            }
        };
    }
}
