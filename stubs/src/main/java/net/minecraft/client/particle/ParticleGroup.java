// Stand-in for Minecraft's ParticleGroup: the live particles of one group, ticked and extracted together.
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;

public abstract class ParticleGroup<P extends Particle> {
    protected final ParticleEngine engine;
    protected final Queue<P> particles = new ArrayDeque<>();

    public ParticleGroup(ParticleEngine engine) {
        this.engine = engine;
    }

    @SuppressWarnings("unchecked")
    public void add(Particle particle) {
        particles.add((P) particle);
    }

    public void tickParticles() {
        particles.forEach(Particle::tick);
        particles.removeIf(particle -> !particle.isAlive());
    }

    public abstract ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick);
}
