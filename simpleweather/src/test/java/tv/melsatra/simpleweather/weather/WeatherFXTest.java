/*
 * Tests the per-tick spawning of rain and snow mostly through whole host runs: counts of created
 * particles and the report's mean offset show which precipitation spawns, when nothing does, how
 * the particle setting and thunder scale the amount and where spawns land. Two tests start a
 * world, change blocks or post events by hand, tick it and read the report from stop, and one
 * calls BiomeUtils directly.
 */
package tv.melsatra.simpleweather.weather;

import host.ExampleHost;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome.Precipitation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

import tv.melsatra.simpleweather.SimpleWeather;
import tv.melsatra.simpleweather.utils.BiomeUtils;

import static org.junit.jupiter.api.Assertions.*;
import static tv.melsatra.simpleweather.Game.*;

/** Weather spawning each client tick, through the tick handler that SimpleWeather registers. */
class WeatherFXTest {
    /**
     * Counts the rain created over a 100-tick run with the given options.
     */
    private static int rain(String... options) throws Exception {
        return count(play(100, options), "created simple_weather:rain");
    }

    @Test
    void eachTickSpawnsThePrecipitationOfTheBiome() throws Exception {
        var rain = play(40, "precipitation=rain", "rain=1");
        assertTrue(count(rain, "created simple_weather:rain") > 500);
        assertEquals(0, count(rain, "created simple_weather:snow"));
        var snow = play(40, "precipitation=snow");
        assertTrue(count(snow, "created simple_weather:snow") > 500);
        assertEquals(0, count(snow, "created simple_weather:rain"));
    }

    @Test
    void nothingSpawnsWhenTheGameTheSettingsOrTheWeatherSayNo() throws Exception {
        // Each option alone stops spawning: a paused game, a frozen tick rate, a dry level and a
        // biome with no precipitation.
        for (String[] options : new String[][] {{"paused=true"}, {"frozen=true"}, {"rain=0"}, {"precipitation=none"}}) {
            assertEquals(0, count(play(30, options), "created simple_weather:rain"), Arrays.toString(options));
        }
        // With OverrideWeather off nothing spawns even with default options.
        SimpleWeather.ClientConfig.OverrideWeather.set(false);
        try {
            assertEquals(0, count(play(30), "created simple_weather:rain"));
        } finally {
            SimpleWeather.ClientConfig.OverrideWeather.set(true);
        }
    }

    @Test
    void theParticleSettingDividesTheBudgetAndThunderRaisesIt() throws Exception {
        double all = rain();
        // Ratios against the default all setting: decreased halves the rain, minimal quarters it
        // and thunder at 1 raises it by 7875 / 4500, that is 1.75.
        assertEquals(0.5, rain("particles=decreased") / all, 0.06);
        assertEquals(0.25, rain("particles=minimal") / all, 0.05);
        assertEquals(7875 / 4500.0, rain("thunder=1") / all, 0.15);
    }

    @Test
    void rainSpawns32BlocksUpButNeverBesideTheCentreWhileSnowFillsACube() throws Exception {
        // The expected mean vertical offset is 97.5 - 65.62, about 31.9 blocks, in line with the
        // 32 blocks in the test name.
        assertEquals(97.5 - 65.62, numbers(play(1), "mean offset")[1], 0.3);
        double snowY = numbers(play(1, "precipitation=snow"), "mean offset")[1];
        assertTrue(snowY > 3 && snowY < 12, "snow at " + snowY);
        ExampleHost game = start();
        // A roof over all but the columns within 3 blocks of the centre leaves rain no spot.
        for (int x = -45; x <= 45; x++) {
            for (int z = -45; z <= 45; z++) {
                if (Math.abs(x) > 3 || Math.abs(z) > 3) Minecraft.getInstance().level.setBlock(new BlockPos(x, 120, z), BlockState.STONE);
            }
        }
        // Sixty ticks under the roof must create no rain at all.
        for (int i = 0; i < 60; i++) game.tick();
        assertEquals(0, count(lines(game.stop()), "created simple_weather:rain"));
    }

    @Test
    void playerMotionMovesTheCentre32TicksAhead() throws Exception {
        // Motion of 0.5 blocks per tick in x over 32 ticks puts the centre 16 blocks ahead, within
        // a tolerance of 5.
        assertEquals(16, numbers(play(10, "motion=0.5,0,0"), "mean offset")[0], 5);
    }

    @Test
    void loggingOutWaitsForThePlayersChunkAgain() throws Exception {
        ExampleHost game = start();
        // With the player's chunk 0, 0 unloaded before the logout event, nothing spawns over the
        // next 30 ticks.
        Minecraft.getInstance().level.getChunkSource().unload(new ChunkPos(0, 0));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        for (int i = 0; i < 30; i++) game.tick();
        assertEquals(0, count(lines(game.stop()), "created simple_weather:rain"));
    }

    @Test
    void aSpotUnderOrInABlockOrOfAnotherPrecipitationGetsNothing() throws Exception {
        ExampleHost game = start();
        try {
            ClientLevel level = Minecraft.getInstance().level;
            var pos = new BlockPos.MutableBlockPos().set(10, 70, 10);
            // At 10, 70, 10 in the open rain may fall; snow there, the last argument false, or the
            // spot 10, 60, 10 below the ground at 64 each give true.
            assertFalse(BiomeUtils.shouldNotPrecipitateAt(level, pos, Precipitation.RAIN, true));
            assertTrue(BiomeUtils.shouldNotPrecipitateAt(level, pos, Precipitation.SNOW, true));
            assertTrue(BiomeUtils.shouldNotPrecipitateAt(level, pos, Precipitation.RAIN, false));
            assertTrue(BiomeUtils.shouldNotPrecipitateAt(level, pos.set(10, 60, 10), Precipitation.RAIN, true));
            // A slab at y 90 roofs the spot at y 70.
            level.setBlock(new BlockPos(10, 90, 10), BlockState.SLAB);
            assertTrue(BiomeUtils.shouldNotPrecipitateAt(level, pos.set(10, 70, 10), Precipitation.RAIN, true));
        } finally {
            game.stop();
        }
    }
}
