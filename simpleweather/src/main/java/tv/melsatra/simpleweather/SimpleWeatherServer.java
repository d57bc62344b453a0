/*
 * Dedicated-server entry point for the mod id, which only hands the event bus to the shared
 * SimpleWeather constructor.
 */
package tv.melsatra.simpleweather;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(value = SimpleWeather.ModId, dist = Dist.DEDICATED_SERVER)
public class SimpleWeatherServer extends SimpleWeather {

    public SimpleWeatherServer(IEventBus bus) {
        super(bus);
    }

}
