// Stand-in for Minecraft's TextureAtlasSprite: a named texture's uv bounds in the particle atlas.
package net.minecraft.client.particle;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier name, float u0, float v0, float u1, float v1) {
    public float getU0() {
        return u0;
    }

    public float getV0() {
        return v0;
    }

    public float getU1() {
        return u1;
    }

    public float getV1() {
        return v1;
    }
}
