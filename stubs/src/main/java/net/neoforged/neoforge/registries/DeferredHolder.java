// Stand-in for NeoForge's DeferredHolder: a registry entry that resolves once registration has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * This is only a Supplier here; NeoForge's DeferredHolder is also a Holder of the registry entry.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final Identifier id;

    DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    public Identifier getId() {
        return id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Registry<?> registry = Registry.ALL.get(registryKey);
        Object value = registry == null ? null : registry.getValue(id);
        if (value == null) throw new NullPointerException("Registry object not present: " + id);
        return (T) value;
    }
}
