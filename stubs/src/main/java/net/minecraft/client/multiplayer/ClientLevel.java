// Stand-in for Minecraft's ClientLevel: the client's copy of a level; particles go to the particle engine.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class ClientLevel extends Level {
    private static final List<ClientLevel> LOADED = new ArrayList<>();
    private final ClientChunkCache chunkSource = new ClientChunkCache();

    public ClientLevel(Identifier dimension, Biome biome, int groundHeight) {
        super(dimension, biome, groundHeight);
    }

    /**
     * The client levels that exist now; the host adds and removes them.
     */
    public static List<ClientLevel> loaded() {
        return LOADED;
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, dx, dy, dz);
    }

    public void addParticle(ParticleOptions options, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, double dx, double dy, double dz) {
        addParticle(options, x, y, z, dx, dy, dz);
    }
}
