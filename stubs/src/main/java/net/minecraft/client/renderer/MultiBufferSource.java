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

        /** Draws and drops the vertices queued for the type. */
        public void endBatch(RenderType renderType) {
            pending.remove(renderType);
        }
    }
}
