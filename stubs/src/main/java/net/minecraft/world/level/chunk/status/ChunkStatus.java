// Stand-in for Minecraft's ChunkStatus: only FULL is asked for.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus {
    FULL
}
