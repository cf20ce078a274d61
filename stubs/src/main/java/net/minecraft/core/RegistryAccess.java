// Stand-in (see README).
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<T>> key) {
        Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.location());
        if (registry == null) {
            throw new IllegalStateException("Missing registry " + key.location());
        }
        return (Registry<T>) registry;
    }

    public <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
        return new RegistryOps<>(ops, this);
    }
}
