// Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one tinted, textured quad.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.*;

public abstract class SingleQuadParticle extends Particle {
    protected float quadSize = .1f, rCol = 1, gCol = 1, bCol = 1, alpha = 1;
    protected TextureAtlasSprite sprite;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void scale(float scale) {
        quadSize *= scale;
    }

    public FacingCameraMode getFacingCameraMode() {
        return FacingCameraMode.LOOKAT_XYZ;
    }

    // a translucent quad, camera-relative, between the last two tick positions
    public void extract(QuadParticleRenderState state, Camera camera, float partialTick) {
        Quaternionf rotation = new Quaternionf();
        getFacingCameraMode().setRotation(rotation, camera, partialTick);
        Vector3f centre = new Vec3(Mth.lerp(partialTick, xo, x), Mth.lerp(partialTick, yo, y), Mth.lerp(partialTick, zo, z)).subtract(camera.position()).toVector3f();
        // This stub always writes to the translucent buffer with uvs 0 to 1 and full-bright light,
        // ignoring the sprite; Minecraft uses the sprite's uv bounds, the particle's layer and the
        // light at its position.
        VertexConsumer buffer = state.buffer(ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT);
        for (int i = 0; i < 4; i++) {
            int cx = i < 2 ? 1 : -1, cy = i % 3 == 0 ? -1 : 1;
            Vector3f v = rotation.transform(new Vector3f(cx, cy, 0)).mul(quadSize).add(centre);
            buffer.addVertex(v.x, v.y, v.z).setUv((1 + cx) / 2, (1 - cy) / 2).setColor(rCol, gCol, bCol, alpha).setLight(0xF000F0);
        }
    }

    public interface FacingCameraMode {
        // the quad's face (+z) turned to the camera
        FacingCameraMode LOOKAT_XYZ = (rotation, camera, partialTick) -> {
            Vector3f look = camera.getLookVector();
            rotation.rotationTo(0, 0, 1, -look.x, -look.y, -look.z);
        };

        void setRotation(Quaternionf rotation, Camera camera, float partialTick);
    }
}
