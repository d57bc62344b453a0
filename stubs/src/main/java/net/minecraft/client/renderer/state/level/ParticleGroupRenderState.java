// Stand-in for Minecraft's ParticleGroupRenderState: what a particle group hands over for one frame.
package net.minecraft.client.renderer.state.level;

public interface ParticleGroupRenderState {
    void clear();
}
