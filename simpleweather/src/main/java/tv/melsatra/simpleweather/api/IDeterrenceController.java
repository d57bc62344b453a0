package tv.melsatra.simpleweather.api;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import tv.melsatra.volumetrics.utils.Cuboid;

/**
 * Adds and removes the volumes where a weather type is deterred. A volume is identified by its
 * position and owning mod id.
 */
public interface IDeterrenceController {

    void addVolume(ServerLevel level, long blockPos, Cuboid cuboid, String modId, WeatherType weatherType);

    void removeVolume(ServerLevel level, long blockPos, String modId);

    boolean isDeterred(Level level, long blockPos, Biome.Precipitation precipitation);
}
