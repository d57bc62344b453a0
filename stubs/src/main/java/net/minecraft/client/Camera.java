// Stand-in for Minecraft's Camera: a position and a look direction.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Vector3f look = new Vector3f(0, 0, 1);

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x(), position.y(), position.z());
    }

    public Vector3f getLookVector() {
        return look;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /**
     * Minecraft's Camera derives this look vector from its rotation, but this stub sets it
     * directly and normalizes it.
     */
    public void setLook(Vector3f direction) {
        look.set(direction).normalize();
    }
}
