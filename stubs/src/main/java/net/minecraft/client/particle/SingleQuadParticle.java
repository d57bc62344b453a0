// Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one tinted, textured quad.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public abstract class SingleQuadParticle extends Particle {
    protected float quadSize = .1f;
    protected float rCol = 1, gCol = 1, bCol = 1, alpha = 1;
    protected TextureAtlasSprite sprite;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public SingleQuadParticle scale(float scale) {
        quadSize *= scale;
        return this;
    }

    public FacingCameraMode getFacingCameraMode() {
        return FacingCameraMode.LOOKAT_XYZ;
    }

    /** Adds this particle's translucent quad, camera-relative, at its position between the last two ticks. */
    public void extract(QuadParticleRenderState state, Camera camera, float partialTick) {
        Quaternionf rotation = new Quaternionf();
        getFacingCameraMode().setRotation(rotation, camera, partialTick);
        Vec3 c = camera.position();
        Vector3f centre = new Vector3f((float) (Mth.lerp(partialTick, xo, x) - c.x()), (float) (Mth.lerp(partialTick, yo, y) - c.y()), (float) (Mth.lerp(partialTick, zo, z) - c.z()));
        VertexConsumer buffer = state.buffer(ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT);
        for (int i = 0; i < 4; i++) {
            float cx = i < 2 ? 1 : -1, cy = i == 1 || i == 2 ? 1 : -1;
            Vector3f v = rotation.transform(new Vector3f(cx, cy, 0)).mul(quadSize).add(centre);
            buffer.addVertex(v.x, v.y, v.z).setUv((1 + cx) / 2, (1 - cy) / 2).setColor(rCol, gCol, bCol, alpha).setLight(0xF000F0);
        }
    }

    @FunctionalInterface
    public interface FacingCameraMode {
        /** Turns the quad's face (+z) towards the camera, against its look direction. */
        FacingCameraMode LOOKAT_XYZ = (rotation, camera, partialTick) -> {
            Vector3f look = camera.getLookVector();
            rotation.rotationTo(0, 0, 1, -look.x, -look.y, -look.z);
        };

        void setRotation(Quaternionf rotation, Camera camera, float partialTick);
    }
}
