// Stand-in (see README).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.DynamicOps;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override
    public Tag create(Object value) {
        if (value instanceof String string) {
            return new StringTag(string);
        }
        if (value instanceof Integer number) {
            return new IntTag(number);
        }
        if (value instanceof List<?> list) {
            ListTag tag = new ListTag();
            list.forEach(element -> tag.add(create(element)));
            return tag;
        }
        if (value instanceof Map<?, ?> map) {
            CompoundTag tag = new CompoundTag();
            map.forEach((key, element) -> tag.put((String) key, create(element)));
            return tag;
        }
        throw new IllegalArgumentException("No tag for " + value);
    }

    @Override
    public Object read(Tag input) {
        if (input instanceof StringTag string) {
            return string.value();
        }
        if (input instanceof IntTag number) {
            return number.value();
        }
        if (input instanceof ListTag list) {
            List<Object> values = new ArrayList<>();
            list.forEach(element -> values.add(read(element)));
            return values;
        }
        Map<String, Object> values = new LinkedHashMap<>();
        ((CompoundTag) input).entries().forEach((key, element) -> values.put(key, read(element)));
        return values;
    }
}
