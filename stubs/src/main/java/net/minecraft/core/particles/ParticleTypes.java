// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod spawns.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public interface ParticleTypes {
    SimpleParticleType RAIN = BuiltInRegistries.PARTICLE_TYPE.register(Identifier.withDefaultNamespace("rain"), new SimpleParticleType(false));
}
