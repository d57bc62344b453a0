// Stand-in for Minecraft's QuadParticleRenderState: the particle quads of one frame, as vertices by render type.
package net.minecraft.client.renderer.state.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.particle.ParticleRenderType;

public class QuadParticleRenderState implements ParticleGroupRenderState {
    // each vertex: x, y, z, u, v, r, g, b, a, light
    private final Map<ParticleRenderType, List<float[]>> layers = new LinkedHashMap<>();

    public VertexConsumer buffer(ParticleRenderType type) {
        List<float[]> out = layers.computeIfAbsent(type, t -> new ArrayList<>());
        return new VertexConsumer() {
            public VertexConsumer addVertex(float x, float y, float z) {
                out.add(new float[] {x, y, z, 0, 0, 1, 1, 1, 1, 0});
                return this;
            }

            public VertexConsumer setUv(float u, float v) {
                return set(3, u, v);
            }

            public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                return set(5, red, green, blue, alpha);
            }

            public VertexConsumer setLight(int packedLight) {
                return set(9, packedLight);
            }

            private VertexConsumer set(int at, float... values) {
                System.arraycopy(values, 0, out.get(out.size() - 1), at, values.length);
                return this;
            }
        };
    }

    public List<float[]> vertices(ParticleRenderType type) {
        return layers.getOrDefault(type, List.of());
    }

    public List<float[]> vertices() {
        return layers.values().stream().flatMap(List::stream).toList();
    }

    @Override
    public void clear() {
        layers.clear();
    }
}
