// Stand-in for Minecraft's MultiBufferSource: the example host draws nothing, so vertices are taken and dropped.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private static final VertexConsumer DROPPED = new VertexConsumer() {
            public VertexConsumer addVertex(float x, float y, float z) {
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

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return DROPPED;
        }

        /** Nothing is queued, so there is nothing to flush. */
        public void endBatch(RenderType renderType) {
        }
    }
}
