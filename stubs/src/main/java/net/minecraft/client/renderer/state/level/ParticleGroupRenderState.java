// Stand-in for Minecraft's ParticleGroupRenderState: what a particle group hands over for a frame.
package net.minecraft.client.renderer.state.level;

public interface ParticleGroupRenderState {
    void clear();
}
