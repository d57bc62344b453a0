// Stand-in for Minecraft's Frustum: a view cone from the camera's position along its look direction.
package net.minecraft.client.renderer.culling;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Frustum {
    private static final double COS_HALF_ANGLE = Math.cos(Math.toRadians(60));
    private final Vec3 position;
    private final Vector3f look;

    public Frustum(Camera camera) {
        this.position = camera.position();
        this.look = new Vector3f(camera.getLookVector()).normalize();
    }

    public boolean pointInFrustum(double x, double y, double z) {
        double dx = x - position.x(), dy = y - position.y(), dz = z - position.z();
        return dx * look.x + dy * look.y + dz * look.z >= Math.sqrt(dx * dx + dy * dy + dz * dz) * COS_HALF_ANGLE;
    }
}
