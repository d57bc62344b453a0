// Stand-in for Minecraft's TextureAtlasSprite: a texture's uv bounds.
package net.minecraft.client.particle;

public record TextureAtlasSprite(float getU0, float getV0, float getU1, float getV1) {
}
