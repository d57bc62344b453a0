// Stand-in for Minecraft's Particle: a point that ages, falls and collides with full blocks.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected int age, lifetime;
    protected float gravity, friction = .98f;
    protected boolean onGround, hasPhysics = true;
    private boolean removed;
    Identifier typeId; // set by the engine, for its report

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.xo = this.x = x;
        this.yo = this.y = y;
        this.zo = this.z = z;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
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

    /** Moves axis by axis (y, x, z), stopping at the face of the first full block in the way. */
    public void move(double dx, double dy, double dz) {
        double ny = clip(1, dy);
        onGround = dy < 0 && ny != y + dy;
        y = ny;
        double nx = clip(0, dx);
        if (nx != x + dx) xd = 0;
        x = nx;
        double nz = clip(2, dz);
        if (nz != z + dz) zd = 0;
        z = nz;
    }

    private double clip(int axis, double d) {
        double[] p = {x, y, z};
        double from = p[axis], to = from + d;
        if (!hasPhysics) return to;
        int step = d < 0 ? -1 : 1, last = Mth.floor(to);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int b = Mth.floor(from) + step; step < 0 ? b >= last : b <= last; b += step) {
            p[axis] = b;
            pos.set(p[0], p[1], p[2]);
            if (level.getBlockState(pos).isCollisionShapeFullBlock(level, pos)) return step < 0 ? b + 1 : b - 1e-7;
        }
        return to;
    }
}
