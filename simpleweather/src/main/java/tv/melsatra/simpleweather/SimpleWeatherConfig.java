/*
 * Defines the mod's client-side settings as one NeoForge ModConfigSpec and registers it under the
 * active mod container. The constructor builds the spec in one pass. General particle options come
 * first, then a Rain table and a Snow table, each entry with a translation key, a comment and a
 * default or range. The public fields are the value handles other code reads. register must run
 * after construction, with a loading context whose active container is this mod, because it hands
 * the finished spec to that container.
 */
package tv.melsatra.simpleweather;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public class SimpleWeatherConfig {
    // Define the configuration object type
    private final ModConfig.Type _type = ModConfig.Type.CLIENT;
    /**
     * Filled only by the last constructor step, after every entry has been defined and every
     * section popped.
     */
    private final ModConfigSpec _configs;

    /**
     * Each public field is a live handle to one entry; callers read the current setting with get()
     * on it rather than through a value captured at construction.
     */
    public final ModConfigSpec.BooleanValue OverrideWeather;
    public final ModConfigSpec.IntValue WeatherParticleAmount;
    public final ModConfigSpec.IntValue WeatherParticleThunderAmount;
    public final ModConfigSpec.BooleanValue UseCachedAABB;
    public final ModConfigSpec.BooleanValue FullBiomeLookup;
    public final ModConfigSpec.BooleanValue DebugVolumes;

    public final ModConfigSpec.DoubleValue RainScale;
    public final ModConfigSpec.DoubleValue RainAlpha;
    public final ModConfigSpec.IntValue RainLifetime;

    public final ModConfigSpec.IntValue RainRange;
    public final ModConfigSpec.BooleanValue RainHasRandom;
    public final ModConfigSpec.IntValue RainColorBlendingFrequency;
    public final ModConfigSpec.IntValue RainCollisionPercent;
    public final ModConfigSpec.DoubleValue WindVectorX;
    public final ModConfigSpec.DoubleValue WindVectorZ;

    public final ModConfigSpec.DoubleValue SnowScale;
    public final ModConfigSpec.DoubleValue SnowAlpha;
    public final ModConfigSpec.IntValue SnowLifetime;

    public final ModConfigSpec.IntValue SnowRange;
    public final ModConfigSpec.IntValue SnowOuterRange;

    public SimpleWeatherConfig() {
        // Generate the configs
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Prefix for every translation key. Nested sections extend it, so the rain range entry
        // gets the key config.client.simple_weather.rain.rain_range.
        String root = "config.client.simple_weather";

        // Weather Particles:
        this.OverrideWeather = builder.translation("%s.override_weather".formatted(root))
                .comment("An alternative render to weather")
                .define("override_weather", true);
        // Accepts 100 to 20000 with a default of 4500. The thunder variant below uses the same
        // bounds and a default of 7875, which is 1.75 times this.
        this.WeatherParticleAmount = builder.translation("%s.weather_particle_count".formatted(root))
                .comment("The how many particles will have a chance to spawn in a given tick. This will be affected by in game Minecraft options as well, so be aware if changing. You may also ask, why is this not separate for rain and snow, and that is simply due to the way the loop works at the moment so we don't do 2 different large loops")
                .defineInRange("weather_particle_count", 4500, 100, 20000);
        this.WeatherParticleThunderAmount = builder.translation("%s.weather_particle_thunder_count".formatted(root))
                .comment("The same as `weather_particle_count`, but during thunderstorms.")
                .defineInRange("weather_particle_thunder_count", 7875, 100, 20000);
        this.DebugVolumes = builder.translation("%s.debug_volumes".formatted(root))
                .comment("Draws the weather volumes while the debug screen is open.")
                .define("debug_volumes", false);

        // Rain particle options
        String rain = "%s.rain".formatted(root);
        // push opens a Rain table, so every entry until the matching pop is stored under [Rain] in
        // the TOML file, with keys such as Rain.rain_range.
        builder.translation(rain).push("Rain");
        this.RainAlpha = builder.translation("%s.rain_particle_alpha".formatted(rain))
                .comment("The opacity of the rain particle. (1 is fully opaque)")
                .defineInRange("rain_particle_alpha", 0.8d, 0.2d, 1d);
        this.RainScale = builder.translation("%s.rain_particle_scale".formatted(rain))
                .comment("Base scaling of the rain particle.")
                .defineInRange("rain_particle_scale", 1.65d, 0.1d, 4d);
        this.RainLifetime = builder.translation("%s.rain_lifetime".formatted(rain))
                .comment("How long can a single rain particle live for without hitting the ground.")
                .defineInRange("rain_lifetime", 70, 10, 120);
        this.RainRange = builder.translation("%s.rain_range".formatted(rain))
                .comment("How far from the player should rain particles spawn. Lowering this number will increase the density if the weather amount is not changed")
                .defineInRange("rain_range", 22, 5, 64);
        this.RainHasRandom = builder.translation("%s.rain_random".formatted(rain))
                .comment("Determines if the rain should fall deterministically down, or have a slight random appearance")
                .define("rain_random", true);
        // An integer percentage from 0 to 100, with 100 as the default.
        this.RainCollisionPercent = builder.translation("%s.rain_collision_percent".formatted(rain))
                .comment("How often can a rain particle \"collide\" with the ground")
                .defineInRange("rain_collision_percent", 100, 0, 100);
        // Accepts 0 to 20 with a default of 4. Per its own comment, 0 turns blending off.
        this.RainColorBlendingFrequency = builder.translation("%s.rain_color_blending_frequency".formatted(rain))
                .comment("How frequently should rain particles try to color towards the biome's color. (set to 0 to turn off)")
                .defineInRange("rain_color_blending_frequency", 4, 0, 20);
        // Wind in blocks per tick; it replaces each drop's horizontal velocity, so 0 is no wind.
        this.WindVectorX = builder.translation("%s.wind_vector_x".formatted(rain))
                .comment("The wind along X that every rain drop gets, in blocks per tick. (0 for no wind)")
                .defineInRange("wind_vector_x", 0d, -1d, 1d);
        // Read together with WindVectorX as one horizontal vector. X 0.5 and Z -0.5 have a length
        // of about 0.71 blocks per tick. Each axis is bounded to -1 to 1 on its own, so a diagonal
        // can reach about 1.41.
        this.WindVectorZ = builder.translation("%s.wind_vector_z".formatted(rain))
                .comment("The wind along Z that every rain drop gets, in blocks per tick. (0 for no wind)")
                .defineInRange("wind_vector_z", 0d, -1d, 1d);
        // This entry and FullBiomeLookup are defined before the pop, so they live in the Rain
        // table as Rain.use_cached_aabb and Rain.full_biome_lookup.
        this.UseCachedAABB = builder.translation("%s.use_cached_aabb".formatted(rain))
                .comment("There is a calculation done at the start of a rain droplet that determines if the particle should render. This trades memory for performance. At the moment, neither option is known which is better by default.")
                .define("use_cached_aabb", true);
        this.FullBiomeLookup = builder.translation("%s.full_biome_lookup".formatted(rain))
                .comment("Note, this is provided purely as an option and is HIGHLY likely not to change any noticeable performance.")
                .define("full_biome_lookup", true);
        // Closes the Rain table. Without it the Snow section would be nested inside Rain and every
        // later key path would change.
        builder.pop();

        // Snow particle options
        String snow = "%s.snow".formatted(root);
        // Same pattern as Rain: the snow translation prefix, then a Snow table holding the entries
        // up to the next pop.
        builder.translation(snow).push("Snow");
        // Bounded 0.2 to 1 with a default of 1, so snow starts fully opaque, while rain defaults
        // to 0.8.
        this.SnowAlpha = builder.translation("%s.snow_particle_alpha".formatted(snow))
                .comment("The opacity of the rain particle. (1 is fully opaque)")
                .defineInRange("snow_particle_alpha", 1d, 0.2d, 1d);
        this.SnowScale = builder.translation("%s.snow_particle_scale".formatted(snow))
                .comment("Changes the base scaling of the rain particle.")
                .defineInRange("snow_particle_scale", 1.4d, 0.1d, 4d);
        this.SnowLifetime = builder.translation("%s.snow_lifetime".formatted(snow))
                .comment("How long can a single snow particle live for without hitting the ground.")
                .defineInRange("snow_lifetime", 30, 10, 100);
        // Default 12, while the outer range below defaults to 16. Each is checked only against its
        // own 5 to 64 bounds, not against the other.
        this.SnowRange = builder.translation("%s.snow_range".formatted(snow))
                .comment("How far from the player should snow particles spawn. Lowering this number will increase the density if the weather amount is not changed")
                .defineInRange("snow_range", 12, 5, 64);
        this.SnowOuterRange = builder.translation("%s.snow_outer_range".formatted(snow))
                .comment("How far from the player should the secondary layer of snow particles spawn. Lowering this number will increase the density if the weather amount is not changed")
                .defineInRange("snow_outer_range", 16, 5, 64);
        builder.pop();

        // The spec holds only entries defined before this call, so any new setting must be added
        // above it and inside the correct push and pop pair.
        _configs = builder.build();
    }

    /**
     * Expects the context's active container to be this mod, since the config is attached to
     * whatever container is active at the call.
     */
    public void register(ModLoadingContext context) {
        // Makes sure the game's config directory exists before the config file is registered.
        FMLPaths.getOrCreateGameRelativePath(FMLPaths.CONFIGDIR.get());
        ModContainer container = context.getActiveContainer();
        // The file name joins the mod id and the type's extension, so with the CLIENT type the
        // file is simple_weather-client.toml.
        container.registerConfig(_type, _configs, "%s-%s.toml".formatted(SimpleWeather.ModId, _type.extension()));
    }
}
