// Replacement for the volumetrics library (small working stand-in): a volume stored in a FastVolumeLookup.
package tv.melsatra.volumetrics.registry;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public interface IVolume {
    Type<?> type();

    record Type<V extends IVolume>(Identifier id, MapCodec<V> codec, StreamCodec<RegistryFriendlyByteBuf, V> streamCodec) {}
}
