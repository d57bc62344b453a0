/*
 * Volumes that block precipitation inside a cuboid, tagged with the block position and mod that
 * own them. The two codecs save and sync them. Controller adds and removes them in a server
 * level's volume lookup and broadcasts each change. Its query takes any level and reports whether
 * a volume at a position handles a given precipitation.
 */
package tv.melsatra.simpleweather.volume;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.simpleweather.api.IDeterrenceController;
import tv.melsatra.simpleweather.api.WeatherType;
import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.registry.IVolume;
import tv.melsatra.volumetrics.utils.Cuboid;

public record DeterrenceVolume(long posId, String modId, WeatherType weatherType) implements IVolume {

    /**
     * Saved under the keys id, mod_id and weather_type; after decoding, validate turns a volume
     * whose mod is not loaded into an error result.
     */
    public static final MapCodec<DeterrenceVolume> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.LONG.fieldOf("id").forGetter(DeterrenceVolume::posId),
            Codec.STRING.fieldOf("mod_id").forGetter(DeterrenceVolume::modId),
            WeatherType.CODEC.fieldOf("weather_type").forGetter(DeterrenceVolume::weatherType)
    ).apply(instance, DeterrenceVolume::new)).validate(DeterrenceVolume::validate);

    private static DataResult<DeterrenceVolume> validate(DeterrenceVolume o) {
        if(ModList.get().isLoaded(o.modId)) return DataResult.success(o);
        return DataResult.error(() -> "Mod ID [%s] is not loaded".formatted(o.modId));
    }

    /**
     * Network form is the long position, then the UTF-8 mod id, then the weather type, in that
     * order; the loaded-mod check is not applied here.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DeterrenceVolume> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.LONG, DeterrenceVolume::posId,
            ByteBufCodecs.STRING_UTF8, DeterrenceVolume::modId,
            WeatherType.STREAM_CODEC, DeterrenceVolume::weatherType,
            DeterrenceVolume::new
    );

    /**
     * Equality ignores weatherType: two volumes with the same position and mod compare equal
     * whatever weather they handle.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof DeterrenceVolume volume){
            return posId == volume.posId && modId.equals(volume.modId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal volumes always produce the same hash.
        return 31 * Long.hashCode(posId) + modId.hashCode();
    }

    @Override
    public @NotNull Type<?> type() {
        return VolumeContent.Deterrence.value();
    }

    public static final IDeterrenceController Controller = new IDeterrenceController() {
        @Override
        public void addVolume(ServerLevel level, long blockPos, Cuboid cuboid,String modId, WeatherType weatherType) {
            final var lookup = FastVolumeLookup.of(level, VolumeContent.Deterrence);
            final var volume = new DeterrenceVolume(blockPos, modId, weatherType);
            if(lookup.add(volume, cuboid)){
                lookup.broadcastAdd(level, BlockPos.of(blockPos), volume, cuboid);
            }
        }

        @Override
        public void removeVolume(ServerLevel level, long blockPos,String modId) {
            final var lookup = FastVolumeLookup.of(level, VolumeContent.Deterrence);
            // Removes every volume of this mod at this position regardless of its weather type and
            // broadcasts one removal per volume taken out; if none match, nothing is sent.
            final var set = lookup.remove(weatherVolume -> weatherVolume.modId.equals(modId) && weatherVolume.posId == blockPos);
            for (DeterrenceVolume volume : set) {
                lookup.broadcastRemoval(level, volume);
            }
        }

        @Override
        public boolean isDeterred(Level level, long blockPos, Biome.Precipitation precipitation) {
            // With no lookup for this level, the position counts as not deterred.
            final var lookup = FastVolumeLookup.memoryOptional(level, VolumeContent.Deterrence);
            if(lookup == null) return false;

            // Checks the volumes found for the position and succeeds if any of them handles the
            // requested precipitation.
            final var volume = lookup.find(blockPos)
                    .map(DeterrenceVolume::weatherType)
                    .filter(w -> w.handledPrecipitation(precipitation))
                    .findAny();

            return volume.isPresent();
        }
    };
}
