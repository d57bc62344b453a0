// Stand-in for Minecraft's Biome: one precipitation and a water colour.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public record Biome(Precipitation precipitation, int getWaterColor) {
    public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
        return precipitation;
    }

    public enum Precipitation {
        NONE,
        RAIN,
        SNOW
    }
}
