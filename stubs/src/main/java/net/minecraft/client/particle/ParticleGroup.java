// Stand-in for Minecraft's ParticleGroup: one group's live particles, ticked and extracted together.
package net.minecraft.client.particle;

import java.util.*;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;

public abstract class ParticleGroup<P extends Particle> {
    protected final Queue<P> particles = new ArrayDeque<>();
    double[] frame = new double[5]; // the engine's count of the last frame

    public ParticleGroup(ParticleEngine engine) {
    }

    @SuppressWarnings("unchecked")
    public void add(Particle particle) {
        particles.add((P) particle);
    }

    public void tickParticles() {
        particles.forEach(Particle::tick);
        particles.removeIf(p -> p.removed);
    }

    public abstract ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick);
}
