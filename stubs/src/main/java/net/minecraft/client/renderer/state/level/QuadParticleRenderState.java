// Stand-in for Minecraft's QuadParticleRenderState: a frame's particle quad vertices by render type.
package net.minecraft.client.renderer.state.level;

import java.util.*;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.particle.ParticleRenderType;

public class QuadParticleRenderState implements ParticleGroupRenderState {
    // each vertex: x, y, z, u, v, r, g, b, a, light
    private final Map<ParticleRenderType, List<float[]>> layers = new LinkedHashMap<>();

    public VertexConsumer buffer(ParticleRenderType type) {
        List<float[]> out = layers.computeIfAbsent(type, t -> new ArrayList<>());
        return new VertexConsumer() {
            float[] v;

            public VertexConsumer addVertex(float x, float y, float z) {
                // Each vertex starts with uv 0, opaque white colour and light 0, and the setters
                // then overwrite the newest vertex; calling a setter before any addVertex throws.
                out.add(v = new float[] {x, y, z, 0, 0, 1, 1, 1, 1, 0});
                return this;
            }

            public VertexConsumer setUv(float u, float w) {
                v[3] = u;
                v[4] = w;
                return this;
            }

            public VertexConsumer setColor(float r, float g, float b, float a) {
                System.arraycopy(new float[] {r, g, b, a}, 0, v, 5, 4);
                return this;
            }

            public VertexConsumer setLight(int light) {
                v[9] = light;
                return this;
            }
        };
    }

    public List<float[]> vertices() {
        return layers.values().stream().flatMap(List::stream).toList();
    }

    public void clear() {
        layers.clear();
    }
}
