package tv.melsatra.simpleweather.api;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import tv.melsatra.volumetrics.utils.Cuboid;

/**
 * Adds and removes the volumes where a weather type falls regardless of the level's weather. A
 * volume is identified by its position and owning mod id.
 */
public interface IWeatherRegionController {

    void addVolume(ServerLevel level, long blockPos, Cuboid cuboid, String modId, WeatherType weatherType);

    void removeVolume(ServerLevel level, long blockPos, String modId);

    boolean isInVolume(Level level, long blockPos, Biome.Precipitation precipitation);
}
