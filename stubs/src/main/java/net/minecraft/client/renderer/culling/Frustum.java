// Stand-in for Minecraft's Frustum: a view cone from the camera along its look direction.
package net.minecraft.client.renderer.culling;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public record Frustum(Camera camera) {
    // within 60 degrees of the look direction
    public boolean pointInFrustum(double x, double y, double z) {
        Vec3 d = new Vec3(x, y, z).subtract(camera.position());
        Vector3f look = camera.getLookVector();
        return d.x() * look.x + d.y() * look.y + d.z() * look.z >= d.length() * .5;
    }
}
