// Replacement for the volumetrics library (small working stand-in): registers a mod's volume types.
package tv.melsatra.volumetrics.registry;

import java.util.*;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.*;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;

public record DeferredVolumeRegister(String modId, List<IVolume.Type<?>> types) {
    public static final Registry<IVolume.Type<?>> VOLUME_TYPES = new Registry<>(ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("volumetrics", "volume_type")));

    static {
        FastVolumeLookup.listen();
    }

    public static DeferredVolumeRegister createVolumes(String modId) { return new DeferredVolumeRegister(modId, new ArrayList<>()); }

    public <V extends IVolume> DeferredVolume<V> registerVolume(String name, MapCodec<V> codec, StreamCodec<RegistryFriendlyByteBuf, V> streamCodec) {
        types.add(new IVolume.Type<>(Identifier.fromNamespaceAndPath(modId, name), codec, streamCodec));
        return new DeferredVolume<>(Identifier.fromNamespaceAndPath(modId, name));
    }

    /** The types go into VOLUME_TYPES at RegisterEvent. */
    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> types.forEach(t -> event.register(VOLUME_TYPES.key(), t.id(), () -> t)));
    }
}
