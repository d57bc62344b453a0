package tv.melsatra.simpleweather.configs;

import tv.melsatra.simpleweather.SimpleWeather;
import tv.melsatra.simpleweather.SimpleWeatherConfig;

/**
 * The mod's settings by side. Client is the same instance as SimpleWeather.ClientConfig.
 */
public final class SimpleWeatherConfigs {
    private SimpleWeatherConfigs() {
    }

    public static final SimpleWeatherConfig Client = SimpleWeather.ClientConfig;
}
