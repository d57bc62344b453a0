/*
 * Particle groups that turn live weather particles into one render state per frame.
 * extractRenderState walks the group's particles, drops those whose position lies outside the view
 * frustum, and hands each remaining particle to the subclass's extract, which writes into the
 * single state object the group was built with. Simple pairs plain particles with a quad render
 * state, and Rain pairs rain particles with a rain render state; both forward to the particle's
 * own extract.
 */
package tv.melsatra.simpleweather.particles;

import net.minecraft.CrashReport;
import net.minecraft.CrashReportCategory;
import net.minecraft.ReportedException;
import net.minecraft.client.Camera;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;

public abstract class WeatherParticleGroup<
        TParticle extends SimpleParticle,
        TState extends ParticleGroupRenderState>
        extends ParticleGroup<TParticle> {

    /**
     * Reported in the crash details when extracting a particle fails.
     */
    protected final ParticleRenderType particleType;
    /**
     * Created once in the constructor and returned by every extractRenderState call, so every
     * particle of every frame writes into this same object.
     */
    protected final TState state;

    public WeatherParticleGroup(ParticleEngine particleengine, ParticleRenderType pParticleType, TState state) {
        super(particleengine);
        this.particleType = pParticleType;
        this.state = state;
    }

    public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float pPartialTicks) {
        for (TParticle particle : particles) {
            // Only the particle's centre point is tested, not its size, so a particle whose centre
            // is just outside the frustum is skipped.
            if (!frustum.pointInFrustum(particle.x(), particle.y(), particle.z())) continue;

            try {
                extract(particle, camera, pPartialTicks);
            } catch (Throwable throwable) {
                CrashReport crashreport = CrashReport.forThrowable(throwable, "Rendering Particle");
                CrashReportCategory crashreportcategory = crashreport.addCategory("Particle being rendered");
                crashreportcategory.setDetail("Particle", particle::toString);
                crashreportcategory.setDetail("Particle Type", this.particleType::toString);
                throw new ReportedException(crashreport);
            }
        }

        return state;
    }

    /**
     * Package-private, so subclasses must live in this package; implementations write the given
     * particle into state.
     */
    abstract void extract(TParticle particle, Camera camera, float pPartialTicks);

    public static class Simple extends WeatherParticleGroup<SimpleParticle, QuadParticleRenderState> {

        public Simple(ParticleEngine particleengine) {
            super(particleengine, SimpleParticle.TYPE, new QuadParticleRenderState());
        }

        @Override
        void extract(SimpleParticle particle, Camera camera, float pPartialTicks) {
            particle.extract(state, camera, pPartialTicks);
        }
    }

    public static class Rain extends WeatherParticleGroup<RainParticle, RainParticleRenderState> {

        public Rain(ParticleEngine particleengine) {
            super(particleengine, RainParticle.TYPE, new RainParticleRenderState());
        }

        @Override
        public void tickParticles() {
            super.tickParticles();
        }

        @Override
        public void add(Particle pParticle) {
            super.add(pParticle);
        }

        @Override
        void extract(RainParticle particle, Camera camera, float pPartialTicks) {
            particle.extract(this.state, camera, pPartialTicks);
        }
    }
}
