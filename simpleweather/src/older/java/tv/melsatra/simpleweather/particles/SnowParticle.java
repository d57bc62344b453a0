/*
 * Client-side snow flake in a fixed light grey, or a random clock-based hue in fools mode.
 * Movement and aging come from the base particle tick. tick() then shrinks the flake late in its
 * life and removes it when it rests on the ground without vertical movement, or when it is inside
 * any fluid.
 */
package tv.melsatra.simpleweather.particles;

import java.util.function.Predicate;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.BaseAshSmokeParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.FastColor;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.simpleweather.ColorUtils;
import tv.melsatra.simpleweather.SimpleWeather;

public class SnowParticle extends BaseAshSmokeParticle
{
    /**
     * Each channel is 0xCC = 204, so 204 / 255 = 0.8 for red, green and blue.
     */
    private static final int COLOR_RGB24 = 0xCCCCCC;

    protected SnowParticle(ClientLevel level, double xo, double yo, double zo, double vx, double vy, double vz, float scale, SpriteSet sprites) {
        super(level, xo, yo, zo, 0.1F, -0.2F, 0.1F, vx, vy, vz, scale, sprites, 0.0F, SimpleWeather.ClientConfig.SnowLifetime.get(), 0.0125F, true);

        rCol = FastColor.ARGB32.red(COLOR_RGB24) / 255F;
        gCol = FastColor.ARGB32.green(COLOR_RGB24)  / 255F ;
        bCol = FastColor.ARGB32.blue(COLOR_RGB24) / 255F ;

        alpha = SimpleWeather.ClientConfig.SnowAlpha.get().floatValue();
        scale(SimpleWeather.ClientConfig.SnowScale.get().floatValue());

        // Adds a slow extra fall of between 0.05 and 0.15 per tick.
        yd += random.nextFloat() * -0.1 - 0.05F;

        if (SimpleWeather.IsFools) {
            // Same clock-based hue as the rain: (ms + 0..9999) % 10000 / 10000, in [0, 1).
            var snowColor = ColorUtils.HSBtoFRGB((System.currentTimeMillis() + random.nextInt(10000)) % 10000 / 10000F, 1, 1);

            rCol = FastColor.ARGB32.red(snowColor) / 255F;
            gCol = FastColor.ARGB32.green(snowColor)  / 255F;
            bCol = FastColor.ARGB32.blue(snowColor) / 255F;
        }
    }

    public @NotNull ParticleRenderType getRenderType() {
        // Reads the config value directly instead of the alpha field, using the same 0.95 opaque
        // threshold.
        return SimpleWeather.ClientConfig.SnowAlpha.get() > 0.95F ? ParticleRenderType.PARTICLE_SHEET_OPAQUE : ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

    public void tick() {
        // The base tick moves the flake, ages it and removes it once the lifetime ends.
        super.tick();

        // The guard keeps the age ratio from dividing by a zero lifetime.
        if (this.lifetime > 0) {
            float agePercentage = (float)this.age / (float)this.lifetime;
            if (agePercentage > 0.7f) {
                scale(0.9f);
            }
        }

        // Remove the particle if it has landed on the ground
        if (this.y == this.yo && this.onGround) {
            this.remove();
        }

        // pos is set after movement, so the fluid check uses the flake's current block.
        pos.set(x, y, z);

        if (this.level.isFluidAtPosition(pos, Predicate.not(FluidState::isEmpty)))
            this.remove();
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        public Particle createParticle(@NotNull SimpleParticleType particle, ClientLevel level, double posX, double posY, double posZ, double speedX, double speedY, double speedZ) {
            RandomSource rand = level.random;
            // Random offsets in (-0.19, 0] horizontally and (-0.25, 0] vertically are added to the
            // given speeds.
            var xSpeed = rand.nextFloat() * -1.9 * rand.nextFloat() * 0.1 + speedX;
            var ySpeed = rand.nextFloat() * -0.5 * rand.nextFloat() * 0.5 + speedY;
            var zSpeed = rand.nextFloat() * -1.9 * rand.nextFloat() * 0.1 + speedZ;
            return new SnowParticle(level, posX, posY, posZ, xSpeed, ySpeed, zSpeed, 1f, this.sprites);
        }
    }
}
