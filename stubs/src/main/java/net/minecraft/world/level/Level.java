// Stand-in for Minecraft's Level: flat stone ground up to groundHeight, placed blocks above it, one biome,
// rain and thunder levels and a tick-rate state.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

public abstract class Level {
    public final RandomSource random = RandomSource.create();
    private final Identifier dimension;
    private final BiomeManager biomeManager;
    private final int groundHeight;
    private final TickRateManager tickRateManager = new TickRateManager();
    /** Placed blocks by column, each column ordered by y. */
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private float rainLevel;
    private float thunderLevel;

    protected Level(Identifier dimension, Biome biome, int groundHeight) {
        this.dimension = dimension;
        this.biomeManager = new BiomeManager(Holder.direct(biome));
        this.groundHeight = groundHeight;
    }

    public Identifier dimension() {
        return dimension;
    }

    /**
     * Ignores partialTick, unlike Minecraft, which interpolates from the previous tick's level.
     */
    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    /**
     * Returns the stored value as is, where Minecraft interpolates it and scales it by the rain
     * level.
     */
    public float getThunderLevel(float partialTick) {
        return thunderLevel;
    }

    public void setRainLevel(float rainLevel) {
        this.rainLevel = rainLevel;
    }

    public void setThunderLevel(float thunderLevel) {
        this.thunderLevel = thunderLevel;
    }

    public int getSeaLevel() {
        return 63;
    }

    public TickRateManager tickRateManager() {
        return tickRateManager;
    }

    public BiomeManager getBiomeManager() {
        return biomeManager;
    }

    private static long column(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    public BlockState getBlockState(BlockPos pos) {
        var placed = columns.get(column(pos.getX(), pos.getZ()));
        BlockState state = placed == null ? null : placed.get(pos.getY());
        if (state != null) return state;
        return pos.getY() < groundHeight ? BlockState.STONE : BlockState.AIR;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        columns.computeIfAbsent(column(pos.getX(), pos.getZ()), c -> new TreeMap<>()).put(pos.getY(), state);
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean isFluidAtPosition(BlockPos pos, Predicate<FluidState> predicate) {
        return predicate.test(getFluidState(pos));
    }

    /**
     * The y just above the highest block of the column that the heightmap counts: blocks that stop motion for
     * MOTION_BLOCKING, any block for WORLD_SURFACE.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        var placed = columns.get(column(x, z));
        if (placed != null) {
            for (var entry : placed.descendingMap().entrySet()) {
                if (entry.getKey() < groundHeight) break;
                BlockState state = entry.getValue();
                if (type == Heightmap.Types.MOTION_BLOCKING ? state.blocksMotion() : !state.isAir()) return entry.getKey() + 1;
            }
        }
        return groundHeight;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
    }
}
