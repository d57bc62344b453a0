// Stand-in for Minecraft's BlockState: the few kinds of block the example worlds are built of.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;

public record BlockState(String name, boolean blocksMotion, boolean fullBlock, FluidState getFluidState) {
    public static final BlockState AIR = new BlockState("air", false, false, FluidState.EMPTY);
    public static final BlockState STONE = new BlockState("stone", true, true, FluidState.EMPTY);
    public static final BlockState SLAB = new BlockState("slab", true, false, FluidState.EMPTY);
    /**
     * Blocks motion here, unlike Minecraft's water, whose heightmaps count it by its fluid.
     */
    public static final BlockState WATER = new BlockState("water", true, false, FluidState.WATER);

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) {
        return fullBlock;
    }
}
