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
 * Base of the weather particles: a falling, colliding quad drawn through render.
 */
public abstract class SimpleParticle extends SingleQuadParticle {
	/**
	 * Group of these particles unless a subclass names another.
	 */
	public static final ParticleRenderType TYPE = new ParticleRenderType("simple_weather:simple");
	/**
	 * Full block and sky light: weather is drawn unlit.
	 */
	private static final int FullBright = 0xF000F0;

	/**
	 * Start speed: random within +-seed multiplier on x and z, ySpeed on y, plus the given speed.
	 * Grey: a random share of colorMultiplier.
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
	 * Removed once its lifetime is reached; a blocked fall leaves y unchanged.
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
	 * Adds the quad to the layer getRenderType names.
	 */
	@Override
	public void extract(@NotNull QuadParticleRenderState state, @NotNull Camera camera, float partialTick) {
		render(state.buffer(getRenderType()), camera, partialTick);
	}

	/**
	 * Writes the quad's corners relative to the camera, turned by getFacingCameraMode.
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
