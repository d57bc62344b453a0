// Stand-in for Minecraft's Heightmap: only its types are named.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        MOTION_BLOCKING,
        WORLD_SURFACE
    }
}
