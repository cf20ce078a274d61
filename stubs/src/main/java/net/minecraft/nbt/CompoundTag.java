// Stand-in (see README).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag implements Tag {
    /**
     * Keeps insertion order, unlike Minecraft's CompoundTag, which uses a HashMap.
     */
    private final Map<String, Tag> entries = new LinkedHashMap<>();

    public boolean contains(String key) {
        return entries.containsKey(key);
    }

    public Tag get(String key) {
        return entries.get(key);
    }

    public void put(String key, Tag value) {
        entries.put(key, value);
    }

    Map<String, Tag> entries() {
        return entries;
    }
}
