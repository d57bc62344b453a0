/*
 * Draws debug wireframe cuboids near the camera when the debug screen is open and the client
 * debug-volume setting is on. During render state extraction, extract re-initialises one shared
 * static AvailRenderState from the camera's block position and stores it under KEY. Later in the
 * frame, renderDebug reads the state back and draws it as lines. The same instance is reused, so
 * each extract overwrites the previous data.
 */
package tv.melsatra.simpleweather.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShapeRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import tv.melsatra.simpleweather.SimpleWeather;
import tv.melsatra.simpleweather.configs.SimpleWeatherConfigs;

public final class DebugVisuals {
    private DebugVisuals() {
    }

    /**
     * The key under which extract stores the state and renderDebug looks it up; both sides must
     * use this one instance.
     */
    private static final ContextKey<AvailRenderState> KEY =
            new ContextKey<>(
                    Identifier.fromNamespaceAndPath(
                            SimpleWeather.ModId,
                            "debug_state"
                    )
            );

    private static final AvailRenderState renderState = new AvailRenderState();

    public static void extract(ExtractLevelRenderStateEvent event) {
        boolean debugScreen = Minecraft.getInstance().getDebugOverlay().showDebugScreen();
        if (!debugScreen) return;

        if (SimpleWeatherConfigs.Client.DebugVolumes.isFalse()) return;

        ClientLevel level = event.getLevel();
        BlockPos cp = event.getCamera().blockPosition();

        // Uses the camera's block coordinates rather than its exact position, so the data is built
        // around whole-block positions.
        renderState.init(level, cp.getX(), cp.getY(), cp.getZ());
        event.getRenderState().setRenderData(KEY, renderState);
    }

    public static void renderDebug(RenderLevelStageEvent.AfterEntities event) {
        AvailRenderState data = event
                .getLevelRenderState()
                .getRenderData(KEY);

        // Null when no state was stored under KEY, so nothing is drawn.
        if (data == null) return;

        CameraRenderState camera = event.getLevelRenderState().cameraRenderState;

        Vec3 cp = camera.pos;

        RenderType renderType = RenderTypes.lines();

        MultiBufferSource.BufferSource renderBuffers = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer buffer = renderBuffers.getBuffer(renderType);

        // Shapes are offset by the camera position into view space
        for (int i = 0; i < data.cuboids.length; i++) {
            // colors and actives are read at the same index as cuboids, so both arrays must be at
            // least as long as cuboids.
            ShapeRenderer.renderShape(
                    event.getPoseStack(),
                    buffer,
                    data.cuboids[i],
                    -cp.x(),
                    -cp.y(),
                    -cp.z(),
                    data.colors[i],
                    data.actives[i]
            );
        }

        // Flushes the lines batch here so the shapes are drawn in this stage.
        renderBuffers.endBatch(renderType);
    }

}
