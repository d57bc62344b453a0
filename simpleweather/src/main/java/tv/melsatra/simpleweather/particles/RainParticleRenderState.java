package tv.melsatra.simpleweather.particles;

import net.minecraft.client.renderer.state.level.QuadParticleRenderState;

/**
 * The frame's rain drop quads, kept apart from the other particle quads by WeatherParticleGroup.Rain.
 */
public class RainParticleRenderState extends QuadParticleRenderState {
}
