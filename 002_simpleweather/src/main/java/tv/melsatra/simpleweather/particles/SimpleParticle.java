package tv.melsatra.simpleweather.particles;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Base of the weather particles: a quad that falls under its gravity, collides with blocks and is
 * drawn through render each frame, so subclasses can adjust it there.
 */
public abstract class SimpleParticle extends SingleQuadParticle {
	/**
	 * Groups these particles in WeatherParticleGroup.Simple unless a subclass names another group.
	 */
	public static final ParticleRenderType TYPE = new ParticleRenderType("simple_weather:simple");
	/**
	 * Packed block and sky light at full brightness; weather is drawn unlit.
	 */
	private static final int FullBright = 0xF000F0;

	/**
	 * The start speed on x and z is random within plus or minus the seed multiplier, on y it is
	 * ySpeed, and the given speed is added to each. The grey is a random share of colorMultiplier.
	 */
	protected SimpleParticle(ClientLevel level, double x, double y, double z, float xSeedMultiplier, float ySpeed, float zSeedMultiplier, double xa, double ya, double za, float scale, SpriteSet sprites, float colorMultiplier, int lifetime, float gravity, boolean hasPhysics) {
		super(level, x, y, z);
		this.xd = (random.nextFloat() * 2 - 1) * xSeedMultiplier + xa;
		this.yd = ySpeed + ya;
		this.zd = (random.nextFloat() * 2 - 1) * zSeedMultiplier + za;
		this.rCol = this.gCol = this.bCol = random.nextFloat() * colorMultiplier;
		this.scale(scale);
		this.lifetime = lifetime;
		this.gravity = gravity;
		this.hasPhysics = hasPhysics;
		this.setSprite(sprites.get(random));
	}

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	public double z() {
		return z;
	}

	@NotNull
	public abstract ParticleRenderType getRenderType();

	@Override
	@NotNull
	public ParticleRenderType getGroup() {
		return TYPE;
	}

	/**
	 * Removed once its lifetime is reached. A blocked fall leaves y unchanged and sets onGround.
	 */
	@Override
	public void tick() {
		this.xo = this.x;
		this.yo = this.y;
		this.zo = this.z;
		if (this.age++ >= this.lifetime) {
			this.remove();
			return;
		}

		this.yd -= .04 * gravity;
		this.move(xd, yd, zd);
		this.xd *= friction;
		this.yd *= friction;
		this.zd *= friction;
	}

	/**
	 * Adds this frame's quad to the opaque or translucent layer, as getRenderType says.
	 */
	@Override
	public void extract(@NotNull QuadParticleRenderState state, @NotNull Camera camera, float partialTick) {
		render(state.buffer(getRenderType()), camera, partialTick);
	}

	/**
	 * Writes the quad's four corners relative to the camera, at the position between the last two
	 * ticks, turned by getFacingCameraMode.
	 */
	public void render(@NotNull VertexConsumer vc, @NotNull Camera camera, float partialTicks) {
		Vec3 cam = camera.position();
		Vector3f centre = new Vector3f(
			(float) (Mth.lerp(partialTicks, xo, x) - cam.x()),
			(float) (Mth.lerp(partialTicks, yo, y) - cam.y()),
			(float) (Mth.lerp(partialTicks, zo, z) - cam.z())
		);
		Quaternionf rotation = new Quaternionf();
		getFacingCameraMode().setRotation(rotation, camera, partialTicks);
		vertex(vc, rotation, centre, 1, -1, sprite.getU1(), sprite.getV1());
		vertex(vc, rotation, centre, 1, 1, sprite.getU1(), sprite.getV0());
		vertex(vc, rotation, centre, -1, 1, sprite.getU0(), sprite.getV0());
		vertex(vc, rotation, centre, -1, -1, sprite.getU0(), sprite.getV1());
	}

	private void vertex(VertexConsumer vc, Quaternionf rotation, Vector3f centre, float cornerX, float cornerY, float u, float v) {
		Vector3f corner = rotation.transform(new Vector3f(cornerX, cornerY, 0)).mul(quadSize).add(centre);
		vc.addVertex(corner.x, corner.y, corner.z).setUv(u, v).setColor(rCol, gCol, bCol, alpha).setLight(FullBright);
	}
}
