/*
 * Spawns at most one snow particle per call, at a random block in a cube around the center, after
 * the same rare random threshold that rain uses. Unlike rain, the height is randomized as well,
 * and the spot is neither lifted nor kept away from the camera. A spot where snow cannot fall is
 * simply dropped.
 */
package tv.melsatra.simpleweather.weather;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.biome.Biome;

import tv.melsatra.simpleweather.ParticleContent;
import tv.melsatra.simpleweather.utils.BiomeUtils;

public final class SnowWeather
{
    private SnowWeather()
    {
    }

    static void add(
            ClientLevel level,
            int cameraX, int cameraY, int cameraZ,
            BlockPos.MutableBlockPos mutableBlockPos,
            int snowRange,
            boolean isLevelRaining
    )
    {
        if (DataContainer.randomThreshold()) return;

        mutableBlockPos.setX(cameraX + DataContainer.nextIntInclusive(-snowRange, snowRange));
        // Y varies as well, within the same range as X and Z, so flakes can appear both above and
        // below the camera.
        mutableBlockPos.setY(cameraY + DataContainer.nextIntInclusive(-snowRange, snowRange));
        mutableBlockPos.setZ(cameraZ + DataContainer.nextIntInclusive(-snowRange, snowRange));

        if (BiomeUtils.shouldNotPrecipitateAt(level, mutableBlockPos, Biome.Precipitation.SNOW, isLevelRaining))
            return;

        level.addParticle(
                ParticleContent.Snow.get(),
                true, false,
                mutableBlockPos.getX() + DataContainer.random.nextFloat(),
                mutableBlockPos.getY() + DataContainer.random.nextFloat(),
                mutableBlockPos.getZ() + DataContainer.random.nextFloat(),
                0.0, 0.0, 0.0
        );
    }
}
