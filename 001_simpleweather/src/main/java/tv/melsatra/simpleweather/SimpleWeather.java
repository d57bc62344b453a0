/*
 * Client-only entry point of the mod that wires weather particles, volume content and a client
 * config into NeoForge. The constructor hooks particle content, volume content and the client
 * config onto the mod bus. The ModBus listeners then add the config screen, call
 * DataContainer.init, and bind particle groups and sprite-set providers. The NeoBus listeners pass
 * each client tick to WeatherFX and the debug render events to DebugVisuals, and refresh the
 * shared static date fields on every level load.
 */
package tv.melsatra.simpleweather;

import java.time.LocalDate;
import java.time.Month;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.RegisterParticleGroupsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.level.LevelEvent;

import tv.melsatra.simpleweather.client.DebugVisuals;
import tv.melsatra.simpleweather.particles.RainParticle;
import tv.melsatra.simpleweather.particles.SimpleParticle;
import tv.melsatra.simpleweather.particles.SnowParticle;
import tv.melsatra.simpleweather.particles.WeatherParticleGroup;
import tv.melsatra.simpleweather.volume.VolumeContent;
import tv.melsatra.simpleweather.weather.DataContainer;
import tv.melsatra.simpleweather.weather.WeatherFX;

/**
 * Snow and rain spawning is handed over to WeatherFX; this class keeps no per-tick state.
 */
@SuppressWarnings("MagicNumber")
@Mod(value = SimpleWeather.ModId, dist = Dist.CLIENT)
public class SimpleWeather {
    public static final String ModId = "simple_weather";
    /**
     * Set when the class initializes, then replaced with the current date on every level load.
     */
    public static LocalDate Now = LocalDate.now();
    /**
     * Starts false even on 1 April and changes only when updateTime runs. For example, a level
     * load on 1 April sets it true and a later load on 2 April sets it back to false.
     */
    public static boolean IsFools = false;
    public static final SimpleWeatherConfig ClientConfig = new SimpleWeatherConfig();

    public static boolean IsFools() {
        return IsFools;
    }

    /**
     * Runs at mod construction, so particle content, volume content and the client config are
     * attached before the registration and client setup events that ModBus listens to.
     */
    public SimpleWeather(IEventBus bus) {
        ParticleContent.Map.register(bus);
        VolumeContent.register(bus);
        ClientConfig.register(ModLoadingContext.get());
    }

    @EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT, modid = ModId)
    private interface ModBus {
        @SubscribeEvent
        static void setup(FMLClientSetupEvent event) {
            ModLoadingContext.get().getActiveContainer().registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
            DataContainer.init();
        }

        @SubscribeEvent
        private static void onRegisterParticleGroups(RegisterParticleGroupsEvent event) {
            event.register(SimpleParticle.TYPE, WeatherParticleGroup.Simple::new);
            event.register(RainParticle.TYPE, WeatherParticleGroup.Rain::new);
        }

        @SubscribeEvent
        private static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
            // Particle types are read with get() only inside this event, not when the class loads.
            event.registerSpriteSet(ParticleContent.Snow.get(), SnowParticle.Provider::new);
            event.registerSpriteSet(ParticleContent.Rain.get(), RainParticle.Provider::new);
        }
    }

    @EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT, modid = ModId)
    private interface NeoBus {

        @SubscribeEvent
        private static void updateTime(LevelEvent.Load event) {
            Now = LocalDate.now();
            IsFools = (Now.getDayOfMonth() == 1 && Now.getMonth() == Month.APRIL);
        }

        @SubscribeEvent
        static void renderWeather(ClientTickEvent.Pre event) {
            // Weather spawning is driven once per client tick, in the tick's Pre phase, not once
            // per rendered frame.
            WeatherFX.renderWeather(event);
        }

        @SubscribeEvent
        static void extractDebug(ExtractLevelRenderStateEvent event) {
            // Debug volume drawing is split over two events: extract receives the render-state
            // extraction event, and renderDebug receives the after-entities render stage.
            DebugVisuals.extract(event);
        }

        @SubscribeEvent
        static void renderDebug(RenderLevelStageEvent.AfterEntities event) {
            DebugVisuals.renderDebug(event);
        }
    }
}
