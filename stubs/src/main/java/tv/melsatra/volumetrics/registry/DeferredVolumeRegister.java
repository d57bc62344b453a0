// Replacement for the volumetrics library (small working stand-in): registers a mod's volume types.
package tv.melsatra.volumetrics.registry;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;

public final class DeferredVolumeRegister {
    public static final ResourceKey<Registry<IVolume.Type<?>>> VOLUME_TYPE_KEY =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("volumetrics", "volume_type"));
    public static final Registry<IVolume.Type<?>> VOLUME_TYPES = new Registry<>(VOLUME_TYPE_KEY);

    private record VolumeType<V extends IVolume>(Identifier id, MapCodec<V> codec,
            StreamCodec<RegistryFriendlyByteBuf, V> streamCodec) implements IVolume.Type<V> {}

    private final String modId;
    private final List<VolumeType<?>> entries = new ArrayList<>();

    private DeferredVolumeRegister(String modId) {
        this.modId = modId;
    }

    public static DeferredVolumeRegister createVolumes(String modId) {
        return new DeferredVolumeRegister(modId);
    }

    public <V extends IVolume> DeferredVolume<V> registerVolume(String name, MapCodec<V> codec, StreamCodec<RegistryFriendlyByteBuf, V> streamCodec) {
        Identifier id = Identifier.fromNamespaceAndPath(modId, name);
        entries.add(new VolumeType<>(id, codec, streamCodec));
        return new DeferredVolume<>(id);
    }

    /** Types are registered when the host posts RegisterEvent for the volume type registry. */
    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> {
            for (VolumeType<?> type : entries) {
                // A second host in the same JVM sees the types already there.
                if (VOLUME_TYPES.getValue(type.id()) == null) event.register(VOLUME_TYPE_KEY, type.id(), () -> type);
            }
        });
        FastVolumeLookup.listen();
    }
}
