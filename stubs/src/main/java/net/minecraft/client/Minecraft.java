// Stand-in for Minecraft's client: the level, player, camera, options and render buffers the mod reads.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ParticleStatus;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    /**
     * This stays null until the host sets it, and ClientLevel.addParticle then fails; in Minecraft
     * the particle engine is created while the client starts.
     */
    public ParticleEngine particleEngine;
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Options options = new Options();
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final DebugOverlay debugOverlay = new DebugOverlay();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private boolean paused;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public DebugOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public static class GameRenderer {
        private final Camera mainCamera = new Camera();

        public Camera getMainCamera() {
            return mainCamera;
        }
    }

    public static class Options {
        private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);

        public OptionInstance<ParticleStatus> particles() {
            return particles;
        }
    }

    public static class OptionInstance<T> {
        private T value;

        OptionInstance(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class DeltaTracker {
        private float partialTick;

        /**
         * This stub ignores the argument, unlike Minecraft's tracker, which can return a different
         * value when the game is not running normally.
         */
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return partialTick;
        }

        public void setPartialTick(float partialTick) {
            this.partialTick = partialTick;
        }
    }

    public static class DebugOverlay {
        private boolean shown;

        public boolean showDebugScreen() {
            return shown;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }
    }

    public static class RenderBuffers {
        private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

        public MultiBufferSource.BufferSource bufferSource() {
            return bufferSource;
        }
    }
}
