// Stand-in for Minecraft's Entity: position, motion and box.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private Vec3 position;
    private Vec3 deltaMovement = Vec3.ZERO;

    public Entity(Vec3 position) {
        this.position = position;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    /**
     * Always a 0.6 by 1.8 box here, where Minecraft sizes the box from the entity's dimensions.
     */
    public AABB getBoundingBox() {
        return new AABB(position.x() - 0.3, position.y(), position.z() - 0.3, position.x() + 0.3, position.y() + 1.8, position.z() + 0.3);
    }

    public Vec3 getEyePosition() {
        return position.add(0, 1.62, 0);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x(), position.y(), position.z());
    }

    public ChunkPos chunkPosition() {
        BlockPos pos = blockPosition();
        return new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** The example host has no vehicles, so an entity is its own root vehicle. */
    public Entity getRootVehicle() {
        return this;
    }
}
