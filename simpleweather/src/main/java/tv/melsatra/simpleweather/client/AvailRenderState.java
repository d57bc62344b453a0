/*
 * Builds render data for the outlines of deterrence and weather-region volumes in a client level.
 * init gathers the bounds from both optional lookups and sizes three parallel arrays to their
 * combined count. Deterrence entries fill the arrays first, and weather-region entries follow.
 * Each entry gets a box shape plus a color and active value, chosen by whether the given block
 * position lies inside that bound.
 */
package tv.melsatra.simpleweather.client;

import java.util.ArrayList;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import tv.melsatra.simpleweather.volume.DeterrenceVolume;
import tv.melsatra.simpleweather.volume.VolumeContent;
import tv.melsatra.simpleweather.volume.WeatherRegionVolume;
import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.utils.Cuboid;

public class AvailRenderState {

    /**
     * Parallel arrays indexed alike; all three stay null until the first init.
     */
    VoxelShape @Nullable [] cuboids = null;
    int @Nullable [] colors = null;
    float @Nullable [] actives = null;
    
    private float modifiedRainLevel;

    public void init(ClientLevel level, int x, int y, int z) {
        // Either lookup may be null, in which case its list stays empty and adds no entries.
        FastVolumeLookup<DeterrenceVolume> deterLookup = FastVolumeLookup.memoryOptional(level,VolumeContent.Deterrence);
        FastVolumeLookup<WeatherRegionVolume> availLookup = FastVolumeLookup.memoryOptional(level,VolumeContent.WeatherRegion);
        ArrayList<Cuboid> deterList = new ArrayList<>();
        if (deterLookup != null) {
            deterList.addAll(deterLookup.getAllBounds());
        }
        ArrayList<Cuboid> availList = new ArrayList<>();
        if (availLookup != null) {
            availList.addAll(availLookup.getAllBounds());
        }
        int deterSize = deterList.size();
        int availSize = availList.size();
        int size = deterSize + availSize;
        // The arrays are reallocated only when missing or when the total changes; otherwise they
        // are overwritten in place. With 2 deterrence and 3 region bounds the length is 5, and
        // region bounds take indices 2 to 4.
        if (cuboids == null || colors == null || actives == null || size != cuboids.length) {
            cuboids = new VoxelShape[size];
            colors = new int[size];
            actives = new float[size];
        }

        for (int i = 0; i < deterSize; i++) {
            Cuboid bound = deterList.get(i);
            // The max corners get +1, so a bound from 0 to 0 becomes a box from 0 to 1.
            cuboids[i] = Shapes.box(bound.getMinX(), bound.getMinY(), bound.getMinZ(), bound.getMaxX() + 1, bound.getMaxY() + 1, bound.getMaxZ() + 1);
            if (bound.contains(x, y, z)) {
                colors[i] = 0xffaabbff;
                actives[i] = 5;
            } else {
                colors[i] = 0xaacccccc;
                actives[i] = 3;
            }
        }
        for (int i = 0; i < availSize; i++) {
            Cuboid bound = availList.get(i);
            cuboids[i + deterSize] = Shapes.box(bound.getMinX(), bound.getMinY(), bound.getMinZ(), bound.getMaxX() + 1, bound.getMaxY() + 1, bound.getMaxZ() + 1);
            if (bound.contains(x, y, z)) {
                colors[i + deterSize] = 0xffaabbff;
                actives[i + deterSize] = 5;
            } else {
                colors[i + deterSize] = 0xaacccccc;
                // Region bounds outside the position get 2, where deterrence bounds get 3; this is
                // the only difference between the two loops.
                actives[i + deterSize] = 2;
            }
        }
    }
}
