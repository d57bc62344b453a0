/*
 * Names two weather kinds, each tied to one Biome.Precipitation value that handledPrecipitation
 * compares by identity. CODEC decodes through byName, which returns an error result for an unknown
 * name, while STREAM_CODEC decodes with valueOf, which throws IllegalArgumentException instead.
 */
package tv.melsatra.simpleweather.api;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.biome.Biome;

/**
 * The weather a volume applies to. Both codecs store the constant's name.
 */
public enum WeatherType {
    RAIN(Biome.Precipitation.RAIN),
    SNOW(Biome.Precipitation.SNOW);

    public static final Codec<WeatherType> CODEC = Codec.STRING.comapFlatMap(WeatherType::byName, WeatherType::name);

    public static final StreamCodec<ByteBuf, WeatherType> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(WeatherType::valueOf, WeatherType::name);

    private final Biome.Precipitation precipitation;

    WeatherType(Biome.Precipitation precipitation) {
        this.precipitation = precipitation;
    }

    public boolean handledPrecipitation(Biome.Precipitation precipitation) {
        return this.precipitation == precipitation;
    }

    /**
     * Exact, case-sensitive match against the constant names, so "RAIN" decodes but "rain" gives
     * the error result.
     */
    private static DataResult<WeatherType> byName(String name) {
        for (WeatherType type : values()) {
            if (type.name().equals(name)) return DataResult.success(type);
        }
        return DataResult.error(() -> "Unknown weather type: " + name);
    }
}
