// Stand-in for Minecraft: named values, written as SNBT ({gz_data:{id:6b}}).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void put(String key, Tag value) {
        tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putByte(String key, byte value) {
        tags.put(key, value);
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Optional<Integer> getInt(String key) {
        // Only a value stored with putInt is found; Minecraft's getInt also reads other numeric
        // tags, such as bytes.
        return tags.get(key) instanceof Integer i ? Optional.of(i) : Optional.empty();
    }

    public Optional<Double> getDouble(String key) {
        return tags.get(key) instanceof Double d ? Optional.of(d) : Optional.empty();
    }

    public Optional<String> getString(String key) {
        return tags.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + snbt(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }

    private static String snbt(Object value) {
        if (value instanceof Byte) {
            return value + "b";
        }
        if (value instanceof Double) {
            return value + "d";
        }
        return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
    }
}
