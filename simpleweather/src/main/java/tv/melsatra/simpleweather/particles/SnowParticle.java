/*
 * Simulates one falling snowflake on the client. The constructor sets a fixed light grey (or a
 * rainbow hue in fools mode), alpha, scale and an extra downward push from the config. Each tick
 * runs the base particle tick before deciding on removal, and the flake shrinks late in life. A
 * flake is removed when it rests on the ground, when it melts after coming within 2 blocks of the
 * local player's eyes, or when it enters a fluid.
 */
package tv.melsatra.simpleweather.particles;

import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.ARGB;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.simpleweather.utils.ColorUtils;
import tv.melsatra.simpleweather.SimpleWeather;

public class SnowParticle extends SimpleParticle {

	/**
	 * Each channel is 0xCC, giving 204/255 = 0.8 for r, g and b.
	 */
	private static final int COLOR_RGB24 = 0xCCCCCC;

	protected SnowParticle(ClientLevel level, double xo, double yo, double zo, double vx, double vy, double vz, float scale, SpriteSet spriteSet) {
		super(level, xo, yo, zo, 0.1F, -0.17F, 0.1F, vx, vy, vz, scale, spriteSet, 0, SimpleWeather.ClientConfig.SnowLifetime.get(), .0125F, true);
		this.rCol = ARGB.red(COLOR_RGB24) / 255f;
		this.gCol = ARGB.green(COLOR_RGB24) / 255f;
		this.bCol = ARGB.blue(COLOR_RGB24) / 255f;

		this.alpha = SimpleWeather.ClientConfig.SnowAlpha.get().floatValue();
		this.scale(SimpleWeather.ClientConfig.SnowScale.get().floatValue());
		// Adds between -0.05 and -0.15 to the vertical speed.
		this.yd += this.random.nextFloat() * -.1 - .05f;
		this.setSprite(spriteSet.get(this.random));

		if (SimpleWeather.IsFools()) {
			int color = ColorUtils.HSBtoFRGB((System.currentTimeMillis() + random.nextInt(10_000)) % 10_000 / 10_000f, 1, 1);
			this.rCol = ARGB.red(color) / 255f;
			this.gCol = ARGB.green(color) / 255f;
			this.bCol = ARGB.blue(color) / 255f;
		}
	}

	@Override
	@NotNull
	public ParticleRenderType getRenderType() {
		// Reads the current config alpha, not this flake's alpha, with the same 0.95 threshold as
		// rain.
		return (SimpleWeather.ClientConfig.SnowAlpha.get() > .950F) ? ParticleRenderType.PARTICLE_SHEET_OPAQUE : ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
	}

	private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

	private boolean isMelting = false;

	@Override
	public void tick() {
		super.tick();
		// The lifetime > 0 check avoids dividing by zero; past 70% of its life the flake shrinks
		// by 10% per tick.
		if (lifetime > 0 && (float) age / lifetime > .7f) this.scale(.9f);

		// remove once resting on the ground
		if (this.y == this.yo) {
			// y equal to yo together with onGround means the flake has settled.
			if (onGround) {
				this.remove();
			}
		}

		// melt away close to the player
		if (isMelting) {
			this.scale(.8f);
			// Shrinks by 20% per tick down to 1e-5; a quad of 0.1 takes about 42 ticks, and unlike
			// rain the tick still goes on to the fluid check.
			if (quadSize <= 1e-5f) {
				remove();
			}
		} else {
			LocalPlayer player = Minecraft.getInstance().player;
			if (player != null) {
				Vec3 playerPos = player.getEyePosition();
				// A squared distance under 4 means the flake is within 2 blocks of the eyes.
				if (playerPos.distanceToSqr(x, y, z) < 4) {
					this.isMelting = true;
					return;
				}
			}
		}

		pos.set(x, y, z);
		if (level.isFluidAtPosition(pos, Predicate.not(FluidState::isEmpty))) {
			this.remove();
		}
	}

	public static class Provider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public Provider(SpriteSet spriteSet) {
			this.sprites = spriteSet;
		}

		public Particle createParticle(
			@NotNull SimpleParticleType type,
			@NotNull ClientLevel level,
			double xo, double yo, double zo,
			double speedX, double speedY, double speedZ
		) {
			RandomSource randomsource = level.random;
			// Same spread as rain: the horizontal components add a value in (-0.19, 0], and the
			// vertical one adds a value in (-0.25, 0].
			double vx = (randomsource.nextFloat() * -1.9d) * randomsource.nextFloat() * 0.1d + speedX;
			double vy = (randomsource.nextFloat() * -.5d) * randomsource.nextFloat() * .5d + speedY;
			double vz = (randomsource.nextFloat() * -1.9d) * randomsource.nextFloat() * 0.1d + speedZ;
			return new SnowParticle(level, xo, yo, zo, vx, vy, vz, 1, sprites);
		}
	}
}
