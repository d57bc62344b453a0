// Stand-in for Minecraft's EmptyLevelChunk: what the client answers for a chunk it has not received.
package net.minecraft.world.level.chunk;

public class EmptyLevelChunk extends LevelChunk {
}
