// Stand-in for Minecraft's ParticleOptions: what a particle is asked for with, naming its type.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
