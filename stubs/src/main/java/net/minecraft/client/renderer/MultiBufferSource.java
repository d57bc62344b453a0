// Stand-in for Minecraft's MultiBufferSource: one vertex buffer per render type, counted when a batch ends.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, int[]> pending = new HashMap<>();
        private final Map<RenderType, Integer> ended = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            int[] count = pending.computeIfAbsent(renderType, type -> new int[1]);
            return new VertexConsumer() {
                public VertexConsumer addVertex(float x, float y, float z) {
                    count[0]++;
                    return this;
                }

                public VertexConsumer setUv(float u, float v) {
                    return this;
                }

                public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                    return this;
                }

                public VertexConsumer setLight(int packedLight) {
                    return this;
                }
            };
        }

        /** Flushes the vertices queued for the type; endedVertices tells how many the last flush drew. */
        public void endBatch(RenderType renderType) {
            int[] count = pending.remove(renderType);
            ended.put(renderType, count == null ? 0 : count[0]);
        }

        public int endedVertices(RenderType renderType) {
            return ended.getOrDefault(renderType, 0);
        }
    }
}
