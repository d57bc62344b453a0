/*
 * Simulates one falling rain drop on the client. The constructor reads lifetime, alpha, scale and
 * wind from the client config, tints the drop from the biome's water color and fixes a render box.
 * Each tick applies gravity and moves the drop, then ends it by age, by melting near the local
 * player, or by hitting something or a fluid, where it may leave a vanilla rain splash. The tint
 * is recomputed every few ticks and faded in during render, and the quad is turned along the
 * velocity through a facing-mode callback.
 */
package tv.melsatra.simpleweather.particles;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Predicate;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

import tv.melsatra.simpleweather.utils.BiomeUtils;
import tv.melsatra.simpleweather.utils.ColorUtils;
import tv.melsatra.simpleweather.SimpleWeather;

public class RainParticle extends SimpleParticle {
	/**
	 * Groups rain drops apart from other particles, in WeatherParticleGroup.Rain.
	 */
	public static final ParticleRenderType TYPE = new ParticleRenderType("simple_weather:rain");

	/**
	 * Target tint: the biome water color or a rainbow hue, darkened to 80%; invalidateTint
	 * rewrites it.
	 */
	private final Vector4f color = new Vector4f();
	/**
	 * Color actually shown; render moves it toward color in place, so it lags behind tint changes.
	 */
	private final Vector4f prevColor = new Vector4f();
	/**
	 * Read once per drop: when true, wind is exact at spawn and turbulence is added in tick; when
	 * false, a fixed jitter of up to 0.01 is added at spawn instead.
	 */
	private final boolean isRandom = SimpleWeather.ClientConfig.RainHasRandom.get();
	@NotNull
	private final SingleQuadParticle.FacingCameraMode orientTowardsVelocity;
	private final AABB bounds;
	private final boolean padPlayer;

	protected RainParticle(ClientLevel level, double xo, double yo, double zo, double vx, double vy, double vz, float scale, SpriteSet sprites) {
		super(level, xo, yo, zo, .1f, -.2f, .1f, vx, vy, vz, scale, sprites, 0, SimpleWeather.ClientConfig.RainLifetime.get(), .0125F, true);
		this.padPlayer = true;
		// pos must hold the spawn block before invalidateTint, which looks up the biome there.
		pos.set(x, y, z);
		var frequency = SimpleWeather.ClientConfig.RainColorBlendingFrequency.getAsInt();
		// A random head start on age spreads the tint refresh (age % frequency) over different
		// ticks instead of all drops refreshing together; it also cuts up to frequency-1 ticks
		// from the drop's life.
		if (frequency > 0) age += random.nextInt(frequency);
		invalidateTint();
		prevColor.set(color);
		// Friction of 1 keeps the velocity products in tick from damping the drop.
		friction = 1f;
		rCol = color.x;
		gCol = color.y;
		bCol = color.z;

		alpha = SimpleWeather.ClientConfig.RainAlpha.get().floatValue();
		this.scale(SimpleWeather.ClientConfig.RainScale.get().floatValue());

		this.setSprite(sprites.get(this.random));
		// Adds between -0.7 and -0.9 to the vertical speed.
		yd += this.random.nextFloat() * -.2 - .7f;

		if (!isRandom) {
			// Horizontal speed is reassigned from the wind config here, so the Provider's vx and
			// vz do not survive in xd and zd.
			xd = SimpleWeather.ClientConfig.WindVectorX.getAsDouble() + this.random.nextFloat() * 0.01;
			zd = SimpleWeather.ClientConfig.WindVectorZ.getAsDouble() + this.random.nextFloat() * 0.01;
		} else {
			xd = SimpleWeather.ClientConfig.WindVectorX.getAsDouble();
			zd = SimpleWeather.ClientConfig.WindVectorZ.getAsDouble();
		}

		orientTowardsVelocity = this::orient;

		int tolerance = 5;
		// The box spans 5 blocks on each side of the spawn point and runs from the motion-blocking
		// heightmap up to spawn height; it is built once and does not follow the drop.
		bounds = (SimpleWeather.ClientConfig.UseCachedAABB.getAsBoolean())
			? new AABB(x - tolerance, level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) x, (int) z), z - tolerance, x + tolerance, y, z + tolerance)
			: AABB.INFINITE;
	}

	private void invalidateTint() {
		ColorUtils.convertToRGBAVec(
			isFools()
				? ColorUtils.HSBtoFRGB((System.currentTimeMillis() + random.nextInt(10_000)) % 10_000 / 10_000f, 1, 1)
				: BiomeUtils.getBiome(level, pos).value().getWaterColor(),
			color
		);

		// The fourth component is scaled too, but only x, y and z are copied into the color
		// fields.
		color.mul(.8f);
	}

	@Override
	@NotNull
	public ParticleRenderType getRenderType() {
		return (alpha > .95F) ? ParticleRenderType.PARTICLE_SHEET_OPAQUE : ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
	}

	@Override
	@NotNull
	public ParticleRenderType getGroup() {
		return TYPE;
	}

	private boolean isFools() {
		return SimpleWeather.IsFools();
	}

	private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

	private boolean isMelting = false;

	@Override
	public void tick() {
		// Post-increment: with lifetime 100, the drop is removed on the tick that reads age 100.
		if (this.age++ >= this.lifetime) {
			this.remove();
			return;
		}

		this.xo = this.x;
		this.yo = this.y;
		this.zo = this.z;
		this.yd -= .04 * gravity;
		this.move(xd, yd, zd);

		pos.set(x, y, z);
		if (padPlayer) {
			if (isMelting) {
				// Each melting tick shrinks the quad by 20%, so a quad ten times the 0.01 cutoff
				// is gone after 11 ticks (0.8^11 ≈ 0.086).
				this.scale(.8f);
				if (quadSize <= .01f) {
					remove();
					return;
				}
			} else {
				LocalPlayer player = Minecraft.getInstance().player;
				// The box is inflated by 4 horizontally and 6 vertically; entering it starts
				// melting and skips the rest of this tick.
				if (player != null && player.getBoundingBox().inflate(4, 6, 4).contains(x, y, z)) {
					this.isMelting = true;
					return;
				}
			}
		}

		// An unchanged y after move means the fall was stopped; a melting drop is removed without
		// a splash.
		if (this.y == this.yo || (level.isFluidAtPosition(pos, Predicate.not(FluidState::isEmpty)))) {
			if (!isMelting) {
				handleRainCollision();
			} else {
				remove();
			}
			return;
		}

		this.xd *= friction;
		this.yd *= friction;
		this.zd *= friction;

		// Past 70% of its lifetime the drop shrinks by 10% every tick.
		if (((float) age / (float) lifetime) > .7f) this.scale(.9f);
		final float turbulence = .001F;
		// On about one tick in ten, horizontal speed grows by up to 0.1% and fall speed drops by
		// up to 5%.
		if (isRandom && random.nextFloat() < .1f) {
			xd *= 1d + random.nextFloat() * turbulence;
			zd *= 1 + random.nextFloat() * turbulence;
			yd *= 1 - random.nextFloat() * .05f;
		}

		int blending = SimpleWeather.ClientConfig.RainColorBlendingFrequency.get();
		// A frequency of zero turns refreshes off, and fools mode keeps its spawn hue.
		if (blending == 0 || isFools() || (age % blending) != 0) return;

		invalidateTint();
	}

	private void handleRainCollision() {
		// nextInt(0, 100) yields 0..99, so a setting of 30 splashes on 30 of the 100 values, and 0
		// never splashes.
		if (random.nextInt(0, 100) < SimpleWeather.ClientConfig.RainCollisionPercent.get()) {
			level.addParticle(ParticleTypes.RAIN, x, y + .25, z, 0, 0, 0);
		}

		this.remove();
	}

	@Override
	public void render(@NotNull VertexConsumer vc, @NotNull Camera camera, float partialTicks) {
		super.render(vc, camera, partialTicks);
		if (isFools()) return;
		// JOML lerp writes into prevColor, so each frame moves it at most 1% toward color; because
		// it is set after super.render, it shows on the next frame.
		Vector4f lerped = prevColor.lerp(color, partialTicks * .01F);
		rCol = lerped.x;
		gCol = lerped.y;
		bCol = lerped.z;
	}

	@Override
	@NotNull
	public AABB getRenderBoundingBox(float partialTicks) {
		return bounds;
	}

	@NotNull
	@Override
	public SingleQuadParticle.FacingCameraMode getFacingCameraMode() {
		return orientTowardsVelocity;
	}

	private void orient(Quaternionf quaternion, Camera camera, float partialTick) {
		// Rebuilt from the current velocity on every call: reset, a quarter turn about X, then a
		// look-along toward the velocity with the camera's look vector as up. The conjugate turns
		// that view rotation into one for the quad.
		Vector3f delta = new Vector3f((float) xd, (float) yd, (float) zd).normalize();
		quaternion.identity();
		quaternion.rotateX(-(float) (Math.PI / 2));
		quaternion.lookAlong(delta, camera.getLookVector()).conjugate();
	}

	public static class Provider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public Provider(SpriteSet spriteSet) {
			sprites = spriteSet;
		}

		public Particle createParticle(@NotNull SimpleParticleType type, ClientLevel level, double xo, double yo, double zo, double speedX, double speedY, double speedZ) {
			// Each horizontal component is the given speed plus a value in (-0.19, 0], and the
			// vertical one adds a value in (-0.25, 0].
			double vx = (level.random.nextFloat() * -1.9d) * level.random.nextFloat() * 0.1d + speedX;
			double vy = (level.random.nextFloat() * -.5d) * level.random.nextFloat() * .5d + speedY;
			double vz = (level.random.nextFloat() * -1.9d) * level.random.nextFloat() * 0.1d + speedZ;

			return new RainParticle(level, xo, yo, zo, vx, vy, vz, 1, sprites);
		}
	}
}
