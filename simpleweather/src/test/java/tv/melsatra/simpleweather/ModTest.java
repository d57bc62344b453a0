/*
 * Loads the mod through Game's shared host or separate JVM launches and checks their report lines.
 * The checks cover the registered particle and volume types, a dedicated server starting without
 * the client entry, settings read from a file with an out-of-range value replaced, the config
 * screen's labels, and the April Fools flag being recomputed when a level loads.
 */
package tv.melsatra.simpleweather;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The mod's entry on both sides, its particle types and its settings. */
class ModTest {
    @Test
    void clientLoadsParticleTypesVolumeTypesAndConfig() throws Exception {
        List<String> report = Game.host().report;
        assertTrue(report.contains("constructed tv.melsatra.simpleweather.SimpleWeather"));
        assertTrue(report.contains("registry minecraft:particle_type: [minecraft:rain, simple_weather:rain, simple_weather:snow]"));
        assertTrue(report.contains("registry volumetrics:volume_type: [simple_weather:deterrence, simple_weather:weather_region]"));
        // The shared host starts with no settings file, so this is the value written into the
        // generated client config.
        assertTrue(Files.readString(Game.DIR.resolve("config/simple_weather-client.toml")).contains("rain_range = 22"));
    }

    @Test
    void dedicatedServerLoadsWithoutTheClientParts() throws Exception {
        // A fresh game directory and its own JVM keep this server run apart from the client host
        // that Game.host keeps loaded.
        List<String> output = Game.launch("--side=server", "--game-dir=" + Files.createTempDirectory("server"));
        assertTrue(output.contains("constructed tv.melsatra.simpleweather.SimpleWeatherServer"), output::toString);
        assertTrue(output.contains("registry volumetrics:volume_type: [simple_weather:deterrence, simple_weather:weather_region]"));
        // A line starting with subscriber or ending in .SimpleWeather would mean client-side parts
        // were constructed on the server.
        assertFalse(output.stream().anyMatch(line -> line.startsWith("subscriber") || line.endsWith(".SimpleWeather")), output::toString);
    }

    private static List<String> withSettingsFile;

    /** A client run with a settings file, one value out of range, and the config screen shown. */
    private static synchronized List<String> withSettingsFile() throws Exception {
        // Caches the launch output, so both settings tests share a single 40-tick run.
        if (withSettingsFile != null) return withSettingsFile;
        Path dir = Files.createTempDirectory("settings");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/simple_weather-client.toml"), """
                override_weather = false
                weather_particle_count = 200
                [Rain]
                rain_range = 500
                """);
        return withSettingsFile = Game.launch("--game-dir=" + dir, "--ticks=40", "--config-screen=true");
    }

    @Test
    void settingsComeFromTheFile() throws Exception {
        List<String> output = withSettingsFile();
        assertTrue(output.contains("live simple_weather:rain: 0"), output::toString);
        assertTrue(output.contains("  Weather particle count: 200"), output::toString);
        // The file sets rain_range to 500, which is out of range, so the screen shows 22 instead.
        assertTrue(output.contains("    Rain range: 22"), output::toString);
    }

    @Test
    void theConfigScreenListsEverySettingWithItsLabel() throws Exception {
        String screen = String.join("\n", withSettingsFile());
        for (String line : List.of("  Override weather: false", "  Debug volumes: false", "  [Rain]", "    Wind X: 0.0",
                "    Rain opacity: 0.8", "  [Snow]", "    Snow outer range: 16")) {
            assertTrue(screen.contains(line), line);
        }
    }

    @Test
    void aprilFoolsFlagIsRecomputedWhenALevelLoads() throws Exception {
        Game.host();
        // Forcing the flag to true first means the assertion passes only if the load event handler
        // rewrites it from today's date.
        SimpleWeather.IsFools = true;
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(Minecraft.getInstance().level));
        var today = java.time.LocalDate.now();
        // Expected value is true only on April 1.
        assertEquals(today.getDayOfMonth() == 1 && today.getMonthValue() == 4, SimpleWeather.IsFools());
    }
}
