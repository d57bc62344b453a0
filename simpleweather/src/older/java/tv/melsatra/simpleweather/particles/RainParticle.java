/*
 * Client-side rain drop that runs its own movement loop, is tinted from the water color of the
 * biome it is in, and disappears when it stops falling or enters any fluid, sometimes leaving a
 * vanilla rain splash. The constructor reads client config for lifetime, alpha, scale, random
 * drift and color blending, sets a first tint and builds a render bounding box. When blending is
 * on, tick() recomputes the tint every N ticks of age, and render() eases rCol/gCol/bCol from
 * prevColor toward color. The quad is aligned with the velocity through orient. In fools mode the
 * tint is a hue taken from the clock instead of the biome, and it is never recomputed.
 */
package tv.melsatra.simpleweather.particles;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Predicate;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.BaseAshSmokeParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

import tv.melsatra.simpleweather.BiomeUtils;
import tv.melsatra.simpleweather.ColorUtils;
import tv.melsatra.simpleweather.SimpleWeather;

public class RainParticle extends BaseAshSmokeParticle
{
    protected RainParticle(ClientLevel level,  double xo, double yo, double zo, double vx, double vy, double vz, float scale, SpriteSet sprites) {
        super(level, xo, yo, zo, 0.1F, -0.2F, 0.1F, vx, vy, vz, scale, sprites, 0.0F, SimpleWeather.ClientConfig.RainLifetime.get(), 0.0125F, true);

        // invalidateTint looks up the biome at pos, so pos has to hold the spawn position before
        // that call.
        this.pos.set(x, y, z);

        // Adds a random start age in [0, frequency), so drops spawned on the same tick reach age %
        // frequency == 0 on different ticks; each drop also loses up to frequency - 1 ticks of
        // life.
        var blendingFrequency = SimpleWeather.ClientConfig.RainColorBlendingFrequency.getAsInt();
        if (blendingFrequency > 0)
            age += random.nextInt(blendingFrequency);

        invalidateTint();

        // Starts prevColor equal to color so the first frames of render() do not blend from black.
        prevColor.set(color);

        // With friction at 1 the multiplications in tick() keep the speed unchanged, so only
        // gravity changes yd.
        friction = 1.0F;
        rCol = color.x;
        gCol = color.y;
        bCol = color.z;
        alpha = SimpleWeather.ClientConfig.RainAlpha.get().floatValue();

        scale(SimpleWeather.ClientConfig.RainScale.get().floatValue());
        // Adds a further downward push of between 0.7 and 0.9 on top of the provider's velocity.
        yd += random.nextFloat() * -0.2 - 0.7F;

        // Without random drift the drop falls straight down; with it, each horizontal axis gains
        // 0.1 to 0.2.
        if (!isRandom) {
            xd = 0;
            zd = 0;
        } else {
            xd += (random.nextFloat() * 0.1) + 0.1F;
            zd += (random.nextFloat() * 0.1) + 0.1F;
        }

        orientTowardsVelocity = this::orient;

        // With caching on, the box reaches 2 blocks either side of the spawn column and runs from
        // the motion-blocking surface height up to the spawn y; with caching off, AABB.INFINITE is
        // never culled.
        var tolerance = 2;
        bounds = SimpleWeather.ClientConfig.UseCachedAABB.getAsBoolean()
                ? new AABB(
                    x - tolerance,
                    level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int)x, (int)z),
                    z - tolerance,
                    x + tolerance,
                    y,
                    z + tolerance)
                : AABB.INFINITE;
    }

    private void invalidateTint() {
        // The fools hue is (time in ms + 0..9999) % 10000 / 10000, a value in [0, 1) that loops
        // every 10 seconds, at full saturation and brightness.
        var baseColor = isFools() ? ColorUtils.HSBtoFRGB((System.currentTimeMillis() + random.nextInt(10000)) % 10000 / 10000F, 1, 1) : BiomeUtils.getBiome(level, pos).value().getWaterColor();

        ColorUtils.convertToRGBAVec(baseColor, color);

        // Scales all four components by 0.8, so a channel of 1.0 becomes 0.8.
        color.mul(0.8f);
    }

    public @NotNull ParticleRenderType getRenderType() {
        // Alpha above 0.95 is drawn on the opaque sheet and anything lower on the translucent one.
        return alpha > 0.95F ? ParticleRenderType.PARTICLE_SHEET_OPAQUE : ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    private boolean isFools() {
        return SimpleWeather.IsFools;
    }

    private final Vector4f color = new Vector4f();
    private final Vector4f prevColor = new Vector4f();

    private final IClientFluidTypeExtensions clientFluid = IClientFluidTypeExtensions.of(Fluids.WATER);
    private final boolean isRandom = SimpleWeather.ClientConfig.RainHasRandom.get();
    private final @NotNull FacingCameraMode orientTowardsVelocity;
    private final AABB bounds;

    private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

    public void tick() {
        //Manual version of what super.tick does
        if (age++ >= lifetime) {
            remove();
            return;
        }
        // The previous position is used for render interpolation and for the y == yo stall test
        // below.
        xo = x;
        yo = y;
        zo = z;

        //Gravity
        yd -= .04 * gravity;

        //Move the particle
        this.move(xd, yd, zd);

        // pos is refreshed after the move, so the fluid test checks the block the drop has just
        // entered.
        pos.set(x, y, z);

        //Check for inside water.
        if (y == yo || level.isFluidAtPosition(pos, Predicate.not(FluidState::isEmpty))) {
            //Inside fluid! We colided with something!
            handleRainCollision();
            // The particle has been removed, so friction, shrinking and tinting are skipped.
            return;
        }

        //Apply friction & shrink particle if almost dead.
        xd *= friction;
        yd *= friction;
        zd *= friction;

        var lifePercent = (float)age / (float)lifetime;
        // After 70% of its lifetime the drop shrinks by 10% each tick; with a lifetime of 100 that
        // starts at age 71.
        if (lifePercent > 0.7f) scale(0.9F);

        //Sometimes bump up particle xd and zd to shake it
        if (isRandom && random.nextFloat() < 0.1f) {
            xd *= 1.05;
            zd *= 1.05f;
            yd *= 0.95f;
        }

        //If not triggering blending or fools, exit early
        final var blendingFreq = SimpleWeather.ClientConfig.RainColorBlendingFrequency.get();
        // A frequency of 0 turns blending off. The fools hue is not taken from the biome, so it is
        // never recomputed.
        if (blendingFreq == 0 || isFools()) return;

        //Invalidate the tint if our age is divisible by the frequency.
        if (age % blendingFreq == 0) invalidateTint();
    }

    /**
     * Rolls 0..99 against the configured percent; a setting of 25 gives a splash about one time in
     * four, placed 0.25 above the drop.
     */
    private void handleRainCollision() {
        //Add a rain splash if we want to
        if (random.nextInt(0, 100) < SimpleWeather.ClientConfig.RainCollisionPercent.get())
            level.addParticle(ParticleTypes.RAIN, x, y + 0.25, z, 0.0, 0.0, 0.0);
        remove();
    }

    @Override
    public void render(@NotNull VertexConsumer consumer, @NotNull Camera camera, float partialTick) {
        // super.render draws with the colors from the last frame, so the new blend below shows up
        // on the next frame.
        super.render(consumer, camera, partialTick);

        if (isFools()) return;

        // JOML lerp without a destination writes into prevColor, so each frame it moves a small
        // step toward color; at partialTick 0.5 that is 0.5% of the gap.
        var lerpedColor = prevColor.lerp(color, partialTick * 0.01F);

        rCol = lerpedColor.x;
        gCol = lerpedColor.y;
        bCol = lerpedColor.z;
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(float partialTicks) {
        return bounds;
    }

    public @NotNull FacingCameraMode getFacingCameraMode() {
        return orientTowardsVelocity;
    }

    /**
     * Lays the quad flat by rotating -90 degrees about X, then turns it along the motion
     * direction, using the camera's look vector as the up hint.
     */
    private void orient(Quaternionf quaternion, Camera camera, float partialTick) {
        //Direction
        Vector3f dir = new Vector3f((float)this.xd, (float)this.yd, (float)this.zd).normalize();

        //Start from orthogonal facing camera
        quaternion.identity();
        quaternion.rotateX(-(float) (Math.PI / 2));

        //Rotate along dir
        quaternion.lookAlong(dir, camera.getLookVector()).conjugate();
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            sprites = spriteSet;
        }

        public Particle createParticle(@NotNull SimpleParticleType type, ClientLevel level, double xo, double yo, double zo, double speedX, double speedY, double speedZ) {
            // Each horizontal axis gets the product of two random floats times -0.19, a value in
            // (-0.19, 0], added to the given speed; vertical gets a value in (-0.25, 0].
            var vx = level.random.nextFloat() * -1.9 * level.random.nextFloat() * 0.1 + speedX;
            var vy = level.random.nextFloat() * -0.5 * level.random.nextFloat() * 0.5 + speedY;
            var vz = level.random.nextFloat() * -1.9 * level.random.nextFloat() * 0.1 + speedZ;

            return new RainParticle(level, xo, yo, zo, vx, vy, vz, 1f, this.sprites);
        }
    }
}
