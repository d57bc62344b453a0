/*
 * Client-side biome and precipitation checks that decide where weather may fall.
 */
package tv.melsatra.simpleweather.utils;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

import tv.melsatra.simpleweather.api.SimpleWeatherAPI;
import tv.melsatra.simpleweather.configs.SimpleWeatherConfigs;

public final class BiomeUtils {
    private BiomeUtils() {}

    public static Holder<Biome> getBiome(ClientLevel level, BlockPos pos) {
        var biomeManager = level.getBiomeManager();
        // The client config flag chooses between the biome manager's full lookup and the noise
        // biome at the position.
        return SimpleWeatherConfigs.Client.FullBiomeLookup.get() ? biomeManager.getBiome(pos) : biomeManager.getNoiseBiomeAtPosition(pos);
    }

    /**
     * Returns true when no precipitation of the given kind should appear at pos. A weather region
     * accepting that kind wins first, even when the level is not raining. Otherwise rain must be
     * on, no deterrence volume may match, nothing motion-blocking may sit above, the sky must be
     * visible, the block must not be a full collision cube, and the biome must yield exactly this
     * precipitation.
     */
    public static boolean shouldNotPrecipitateAt(ClientLevel level, BlockPos.MutableBlockPos pos, Biome.Precipitation precipitation, boolean isLevelRaining) {
        if (SimpleWeatherAPI.isWeatherRegion(level, pos.asLong(), precipitation)) return false;
        if (!isLevelRaining) return true;
        if (SimpleWeatherAPI.isDeterred(level, pos.asLong(), precipitation)) return true;
        if (level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY() > pos.getY()) return true;
        if (!level.canSeeSky(pos)) return true;
        if (level.getBlockState(pos).isCollisionShapeFullBlock(level, pos)) return true;
        return getBiome(level, pos).value().getPrecipitationAt(pos, level.getSeaLevel()) != precipitation;
    }
}
