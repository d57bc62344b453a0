// Stand-in for Minecraft's Particle: a point that ages, falls and collides with full blocks.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.*;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected int age, lifetime;
    protected float gravity, friction = .98f;
    protected boolean onGround, hasPhysics = true;
    boolean removed;
    Identifier typeId; // for the engine's report

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        xo = this.x = x;
        yo = this.y = y;
        zo = this.z = z;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        // Unlike Minecraft's Particle, whose tick also scales the velocity by friction and slows
        // it further on the ground, this stub's tick applies only gravity and never reads
        // friction.
        if (age++ >= lifetime) remove();
        else move(xd, yd -= .04 * gravity, zd);
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }

    public AABB getRenderBoundingBox(float partialTick) {
        return new AABB(x - 1, y - 1, z - 1, x + 1, y + 1, z + 1);
    }

    // axis by axis (y, x, z); a blocked axis stops at the block face
    public void move(double dx, double dy, double dz) {
        // This stub collides only the particle's point with full blocks, unlike Minecraft, which
        // collides the particle's bounding box with each block's collision shape.
        onGround = y + dy != (y = clip(1, dy)) && dy < 0;
        if (x + dx != (x = clip(0, dx))) xd = 0;
        if (z + dz != (z = clip(2, dz))) zd = 0;
    }

    private double clip(int axis, double d) {
        double[] p = {x, y, z};
        double to = p[axis] + d;
        int step = d < 0 ? -1 : 1, last = Mth.floor(to);
        var pos = new BlockPos.MutableBlockPos();
        for (int b = Mth.floor(p[axis]) + step; hasPhysics && (step < 0 ? b >= last : b <= last); b += step) {
            p[axis] = b;
            if (level.getBlockState(pos.set(p[0], p[1], p[2])).isCollisionShapeFullBlock(level, pos)) return step < 0 ? b + 1 : b - 1e-7;
        }
        return to;
    }
}
