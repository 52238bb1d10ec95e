// Stand-in for Minecraft: the components of an item stack.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class DataComponentMap {
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, @Nullable T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public DataComponentMap copy() {
        DataComponentMap copy = new DataComponentMap();
        copy.components.putAll(components);
        return copy;
    }

    public boolean isEmpty() {
        return components.isEmpty();
    }

    @Override
    public String toString() {
        return components.toString();
    }
}
