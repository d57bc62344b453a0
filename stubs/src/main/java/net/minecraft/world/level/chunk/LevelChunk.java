// Stand-in for Minecraft's LevelChunk: a chunk the client has received.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
