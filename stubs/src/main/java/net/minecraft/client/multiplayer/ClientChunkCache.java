// Stand-in for Minecraft's ClientChunkCache: the chunks the client has received.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.EmptyLevelChunk;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.jetbrains.annotations.Nullable;

public class ClientChunkCache {
    private final Set<ChunkPos> loaded = new HashSet<>();

    public void load(ChunkPos pos) {
        loaded.add(pos);
    }

    public void unload(ChunkPos pos) {
        loaded.remove(pos);
    }

    /**
     * A chunk that has not arrived is the empty chunk when asked to load, else null.
     */
    public @Nullable LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) {
        ChunkPos pos = new ChunkPos(x, z);
        if (loaded.contains(pos)) return new LevelChunk();
        return load ? new EmptyLevelChunk() : null;
    }
}
