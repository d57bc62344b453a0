/*
 * Registers the deterrence and weather-region volume types on the mod event bus and passes both
 * controllers to the public weather API.
 */
package tv.melsatra.simpleweather.volume;

import net.neoforged.bus.api.IEventBus;

import tv.melsatra.simpleweather.SimpleWeather;
import tv.melsatra.simpleweather.api.SimpleWeatherAPI;
import tv.melsatra.volumetrics.registry.DeferredVolume;
import tv.melsatra.volumetrics.registry.DeferredVolumeRegister;

public final class VolumeContent {

    /**
     * Runs after the static fields below are initialised, so both volumes are already queued on
     * Map when it is registered.
     */
    public static void register(IEventBus modBus){
        Map.register(modBus);

        SimpleWeatherAPI.init(DeterrenceVolume.Controller);
        SimpleWeatherAPI.init(WeatherRegionVolume.Controller);
    }

    /**
     * Must stay declared above the two volume fields: static fields initialise in textual order,
     * and both registerVolume calls read this one.
     */
    private static final DeferredVolumeRegister Map = DeferredVolumeRegister.createVolumes(SimpleWeather.ModId);

    public static final DeferredVolume<DeterrenceVolume> Deterrence = Map.registerVolume(
            "deterrence",
            DeterrenceVolume.CODEC, DeterrenceVolume.STREAM_CODEC
    );

    public static final DeferredVolume<WeatherRegionVolume> WeatherRegion = Map.registerVolume(
            "weather_region",
            WeatherRegionVolume.CODEC, WeatherRegionVolume.STREAM_CODEC
    );
}
