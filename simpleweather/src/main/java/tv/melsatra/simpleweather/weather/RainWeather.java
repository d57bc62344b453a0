/*
 * Spawns at most one rain particle per call, at a random column around the given center, lifted 32
 * blocks above the camera height. Most calls return at once through the shared random threshold.
 * Of the rest, spots beside the camera are dropped, as are spots where rain can fall neither at
 * camera height nor 32 blocks higher.
 */
package tv.melsatra.simpleweather.weather;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;

import tv.melsatra.simpleweather.ParticleContent;
import tv.melsatra.simpleweather.utils.BiomeUtils;

public final class RainWeather
{
    private RainWeather()
    {
    }

    static void add(
            ClientLevel level,
            int cameraX,
            int cameraY,
            int cameraZ,
            BlockPos.MutableBlockPos mutableBlockPos,
            int rainRange,
            boolean isLevelRaining
    )
    {
        if (DataContainer.randomThreshold()) return;

        // The offsets choose any block in a square of side 2*rainRange+1 at camera height; a range
        // of 14 gives -14 to 14 on each axis.
        mutableBlockPos.setX(cameraX + DataContainer.nextIntInclusive(-rainRange, rainRange));
        mutableBlockPos.setY(cameraY);
        mutableBlockPos.setZ(cameraZ + DataContainer.nextIntInclusive(-rainRange, rainRange));

        // A spot is skipped only when both axes are under 4 from the center, so just the 7 by 7
        // columns around it are rejected.
        var minDistance = 4;
        // Dont render close to the camera
        if (Mth.abs(mutableBlockPos.getX() - cameraX) < minDistance && Mth.abs(mutableBlockPos.getZ() - cameraZ) < minDistance)
            return;

        // Skip if neither this spot nor 32 blocks above can have rain; otherwise spawn 32 blocks up
        if (BiomeUtils.shouldNotPrecipitateAt(level, mutableBlockPos, Biome.Precipitation.RAIN, isLevelRaining))
        {
            // move changes the position itself, so when this check passes the particle already
            // sits 32 blocks up and needs no second move.
            if (BiomeUtils.shouldNotPrecipitateAt(level, mutableBlockPos.move(0, 32, 0), Biome.Precipitation.RAIN, isLevelRaining))
            {
                return;
            }
        } else
        {
            // This keeps both spawning paths at the same height of camera Y plus 32.
            mutableBlockPos.move(0, 32, 0);
        }

        // The random fractions place the particle anywhere inside the chosen block rather than at
        // its corner.
        level.addParticle(
                ParticleContent.Rain.get(),
                true, false,
                mutableBlockPos.getX() + DataContainer.random.nextFloat(),
                mutableBlockPos.getY() + DataContainer.random.nextFloat(),
                mutableBlockPos.getZ() + DataContainer.random.nextFloat(),
                0.0, 0.0, 0.0
        );
    }
}
