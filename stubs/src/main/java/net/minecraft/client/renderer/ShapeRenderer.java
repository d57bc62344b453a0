// Stand-in for Minecraft's ShapeRenderer: the example host draws nothing, so it records each shape it is asked to draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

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
    }
}
