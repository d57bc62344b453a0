/*
 * Keeps the client-side state that gates the weather particle code: one shared random source, and
 * a flag saying whether the chunk under the player has loaded. sync checks that chunk at most once
 * every 21 calls and caches the answer. init registers a logout listener that calls reset, so the
 * next session starts unchecked.
 */
package tv.melsatra.simpleweather.weather;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.chunk.EmptyLevelChunk;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Random;

/// Centralized and context-safe handler for client-side data
public class DataContainer
{
    // Creates a new instance of Random with the seed 1337
    static final Random random = new Random(1337);

    /**
     * Counts the calls left before sync checks the chunk again; starting at 0 makes the first call
     * check at once.
     */
    static int Timeout = 0;
    /**
     * Once true it stays true until reset, because sync never sets it back to false.
     */
    static boolean Initialized = false;
    private static final int _resetTime = 20;

    public static void init()
    {
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, $ -> reset());
    }

    protected static void reset()
    {
        Timeout = 0;
        Initialized = false;
    }

    public static boolean sync(ClientLevel level, LocalPlayer player)
    {
        // After a check, Timeout is 20, so the next 20 calls only decrement it and return the
        // cached flag; the 21st call sees 0 and checks again.
        if (Timeout-- > 0) return Initialized;

        Timeout = _resetTime;
        LevelChunk chunk = level
                .getChunkSource()
                .getChunk(
                        player.chunkPosition().x(),
                        player.chunkPosition().z(),
                        ChunkStatus.FULL,
                        false
                );

        if (chunk != null && !(chunk instanceof EmptyLevelChunk))
        {
            Initialized = true;
        }

        return Initialized;
    }

    // returns true if the weather should not be used
    // there is a 1 in 160 or 0.625% chance that it is used
    static boolean randomThreshold()
    {
        return random.nextFloat() > 0.00625F;
    }

    public static int nextIntInclusive(int minValue, int maxValue)
    {
        // Both bounds are inclusive: (-3, 3) calls nextInt(7), giving 0 to 6, which shifts to -3
        // to 3. Callers pass maxValue >= minValue.
        return random.nextInt(maxValue - minValue + 1) + minValue;
    }
}
