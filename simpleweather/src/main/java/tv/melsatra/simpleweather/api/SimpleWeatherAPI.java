/*
 * Keeps one deterrence controller and one weather region controller in static fields set by the
 * overloaded init methods; a later init of the same kind replaces the earlier one. The getters
 * throw until their init has run, while isDeterred and isWeatherRegion return false without a
 * controller, so callers can query before setup without checking first.
 */
package tv.melsatra.simpleweather.api;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Entry point for other mods. VolumeContent.register hands the controllers in; until then the
 * queries answer false and the accessors fail.
 */
public final class SimpleWeatherAPI {
    private SimpleWeatherAPI() {}

    private static IDeterrenceController DeterrenceController;
    private static IWeatherRegionController WeatherRegionController;

    public static void init(IDeterrenceController controller) {
        DeterrenceController = controller;
    }

    public static void init(IWeatherRegionController controller) {
        WeatherRegionController = controller;
    }

    public static IDeterrenceController getDeterrenceController() {
        if (DeterrenceController == null) throw new IllegalStateException("SimpleWeatherAPI has no deterrence controller yet");
        return DeterrenceController;
    }

    public static IWeatherRegionController getWeatherRegionController() {
        if (WeatherRegionController == null) throw new IllegalStateException("SimpleWeatherAPI has no weather region controller yet");
        return WeatherRegionController;
    }

    public static boolean isDeterred(Level level, long blockPos, Biome.Precipitation precipitation) {
        // The && stops before the call when no controller is set, so a null field yields false
        // rather than an exception.
        return DeterrenceController != null && DeterrenceController.isDeterred(level, blockPos, precipitation);
    }

    public static boolean isWeatherRegion(Level level, long blockPos, Biome.Precipitation precipitation) {
        return WeatherRegionController != null && WeatherRegionController.isInVolume(level, blockPos, precipitation);
    }
}
