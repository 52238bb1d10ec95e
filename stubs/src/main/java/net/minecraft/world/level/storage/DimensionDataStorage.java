// Stand-in for Minecraft: saved data by id, created anew or decoded from its saved form.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Keeps saved forms in the map passed in, not in files on disk as Minecraft does.
 */
public class DimensionDataStorage {
    private final Map<String, Object> saved;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Map<String, Object> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> saved.containsKey(type.id()) ? type.codec().decode(saved.get(type.id())) : type.constructor().get());
    }

    public void saveAndJoin() {
        cache.forEach((type, data) -> {
            if (data.isDirty()) {
                saved.put(type.id(), encode(type, data));
                data.setDirty(false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends SavedData> Object encode(SavedDataType<T> type, SavedData data) {
        return type.codec().encode((T) data);
    }
}
