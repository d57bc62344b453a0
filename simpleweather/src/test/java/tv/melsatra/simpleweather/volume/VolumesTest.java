/*
 * Tests deterrence and region volumes at two levels: whole runs where volumes are added or removed
 * through host options and the created rain or snow is counted, and direct checks of the volumes'
 * JSON and byte-buffer codecs. In the run tests a volume added in one play call still applies in
 * later calls until a remove option takes it out, so each test that adds a volume ends by removing
 * it.
 */
package tv.melsatra.simpleweather.volume;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

import tv.melsatra.simpleweather.Game;
import tv.melsatra.simpleweather.api.WeatherType;

import static org.junit.jupiter.api.Assertions.*;
import static tv.melsatra.simpleweather.Game.*;

/** Deterrence and region volumes that other mods set through the API, and how they are stored. */
class VolumesTest {
    /**
     * Covers -60 to 60 in x and z and 0 to 300 in y around the player at 0.5, 64, 0.5.
     */
    private static final String AREA = "-60,0,-60,60,300,60";

    /**
     * Runs 20 ticks with the options and counts the particles created of the given simple_weather
     * type.
     */
    private static int created(String type, String... options) throws Exception {
        return count(play(20, options), "created simple_weather:" + type);
    }

    @Test
    void aDeterrenceVolumeKeepsItsWeatherOutUntilRemovedAndOutlivesAReload() throws Exception {
        assertEquals(0, created("rain", "deterrence=" + AREA + ",rain"));
        // No volume option here, yet rain stays out: the deterrence from the line above is still
        // stored.
        assertEquals(0, created("rain"));
        assertTrue(created("snow", "precipitation=snow") > 0, "a rain volume leaves snow alone");
        // Removal takes only the minimum corner, and the mod id defaults to simple_weather.
        assertTrue(created("rain", "remove-deterrence=-60,0,-60") > 0);
    }

    @Test
    void aWeatherRegionBringsItsWeatherWhileTheLevelIsDry() throws Exception {
        // rain=0 makes the level dry, so snow can only come from a region.
        assertEquals(0, created("snow", "rain=0", "precipitation=snow"));
        assertTrue(created("snow", "rain=0", "precipitation=snow", "region=" + AREA + ",snow") > 0);
        assertEquals(0, created("rain", "rain=0"), "a snow region brings no rain");
        assertEquals(0, created("snow", "rain=0", "precipitation=snow", "remove-region=-60,0,-60"));
    }

    @Test
    void aStoredVolumeOfAModThatIsNotLoadedIsDroppedOnLoad() throws Exception {
        // The stored file lists a deterrence volume covering the whole area but owned by gone_mod,
        // which is not in the mod list, so it is dropped on load and rain still falls.
        Path data = Files.createDirectories(Game.DIR.resolve("world/data"));
        Files.writeString(data.resolve("volumetrics.json"), """
                {"simple_weather:deterrence": [{"id": 0, "mod_id": "gone_mod", "weather_type": "RAIN",
                  "cuboid": {"minX": -60, "minY": 0, "minZ": -60, "maxX": 60, "maxY": 300, "maxZ": 60}}]}""");
        PrintStream err = System.err;
        var log = new ByteArrayOutputStream();
        // Captures standard error to check the logged reason; the old stream is put back in
        // finally so later output is not swallowed.
        System.setErr(new PrintStream(log, true));
        try {
            assertTrue(created("rain") > 0);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Mod ID [gone_mod] is not loaded"), log::toString);
    }

    @Test
    void volumesRoundTripThroughTheirCodecs() throws Exception {
        Game.host();
        // BlockPos.asLong packs the corner 1, -2, 3 into the long id the volume keeps.
        var deterrence = new DeterrenceVolume(BlockPos.asLong(1, -2, 3), "simple_weather", WeatherType.SNOW);
        JsonObject json = DeterrenceVolume.CODEC.encode().apply(deterrence, new JsonObject()).value();
        assertEquals("SNOW", json.get("weather_type").getAsString());
        assertEquals("simple_weather", json.get("mod_id").getAsString());
        var decoded = DeterrenceVolume.CODEC.decode().apply(json).value();
        assertEquals(deterrence.posId(), decoded.posId());
        assertEquals(WeatherType.SNOW, decoded.weatherType());
        var region = new WeatherRegionVolume(7, "minecraft", WeatherType.RAIN);
        JsonObject regionJson = WeatherRegionVolume.CODEC.encode().apply(region, new JsonObject()).value();
        // The region codec writes the owner under modid, the deterrence codec under mod_id.
        assertEquals("minecraft", regionJson.get("modid").getAsString());
        assertEquals(WeatherType.RAIN, WeatherRegionVolume.CODEC.decode().apply(regionJson).value().weatherType());
        // Both volumes go into one buffer and must be read back in the order written, deterrence
        // first.
        var buf = new RegistryFriendlyByteBuf();
        DeterrenceVolume.STREAM_CODEC.encode().accept(buf, deterrence);
        WeatherRegionVolume.STREAM_CODEC.encode().accept(buf, region);
        assertEquals(WeatherType.SNOW, DeterrenceVolume.STREAM_CODEC.decode().apply(buf).weatherType());
        assertEquals(region.posId(), WeatherRegionVolume.STREAM_CODEC.decode().apply(buf).posId());
        regionJson.addProperty("weather_type", "HAIL");
        // An unknown weather type makes decoding give no value.
        assertNull(WeatherRegionVolume.CODEC.decode().apply(regionJson).value());
    }

    @Test
    void decodingChecksThatTheOwningModIsLoaded() throws Exception {
        Game.host();
        // The host always puts minecraft in its mod list, so a volume owned by minecraft decodes.
        JsonObject json = DeterrenceVolume.CODEC.encode().apply(new DeterrenceVolume(1, "minecraft", WeatherType.RAIN), new JsonObject()).value();
        assertNotNull(DeterrenceVolume.CODEC.decode().apply(json).value());
        json.addProperty("mod_id", "gone_mod");
        var result = DeterrenceVolume.CODEC.decode().apply(json);
        assertNull(result.value());
        assertEquals("Mod ID [gone_mod] is not loaded", result.error().get());
        JsonObject region = new JsonObject();
        region.addProperty("id", 1);
        region.addProperty("modid", "gone_mod");
        region.addProperty("weather_type", "RAIN");
        assertEquals("Mod ID [gone_mod] is not loaded", WeatherRegionVolume.CODEC.decode().apply(region).error().get());
    }
}
