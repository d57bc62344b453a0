// Stand-in for Minecraft's BiomeManager: every position of the example world has the one biome.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public record BiomeManager(Holder<Biome> biome) {
    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    public Holder<Biome> getNoiseBiomeAtPosition(BlockPos pos) {
        return biome;
    }
}
