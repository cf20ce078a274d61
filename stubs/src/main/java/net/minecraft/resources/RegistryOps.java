// Stand-in (see README).
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final RegistryAccess registryAccess;

    public RegistryOps(DynamicOps<T> delegate, RegistryAccess registryAccess) {
        this.delegate = delegate;
        this.registryAccess = registryAccess;
    }

    public <E> Registry<E> lookup(ResourceKey<? extends Registry<E>> key) {
        return registryAccess.registryOrThrow(key);
    }

    @Override
    public T create(Object value) {
        return delegate.create(value);
    }

    @Override
    public Object read(T input) {
        return delegate.read(input);
    }
}
