// Stand-in for Minecraft's ShapeRenderer: draws the 12 edges of a shape as lines and records each shape drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ARGB;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ShapeRenderer {
    private static final List<Drawn> DRAWN = new ArrayList<>();

    private ShapeRenderer() {
    }

    public record Drawn(VoxelShape shape, double x, double y, double z, int color, float width) {
    }

    /** The shapes drawn since the host last cleared the list. */
    public static List<Drawn> drawn() {
        return DRAWN;
    }

    public static void renderShape(PoseStack poseStack, VertexConsumer buffer, VoxelShape shape, double x, double y, double z, int color, float width) {
        DRAWN.add(new Drawn(shape, x, y, z, color, width));
        double[] xs = {shape.minX() + x, shape.maxX() + x};
        double[] ys = {shape.minY() + y, shape.maxY() + y};
        double[] zs = {shape.minZ() + z, shape.maxZ() + z};
        // Each corner joins the corners that differ from it in one axis, taken from the low side.
        for (int corner = 0; corner < 8; corner++) {
            for (int axis = 0; axis < 3; axis++) {
                if ((corner >> axis & 1) != 0) continue;
                int other = corner | 1 << axis;
                vertex(buffer, xs[corner & 1], ys[corner >> 1 & 1], zs[corner >> 2 & 1], color);
                vertex(buffer, xs[other & 1], ys[other >> 1 & 1], zs[other >> 2 & 1], color);
            }
        }
    }

    private static void vertex(VertexConsumer buffer, double x, double y, double z, int color) {
        buffer.addVertex((float) x, (float) y, (float) z)
                .setColor(ARGB.red(color) / 255f, ARGB.green(color) / 255f, ARGB.blue(color) / 255f, ARGB.alpha(color) / 255f);
    }
}
