// Stand-in for Minecraft's ParticleRenderType: a named kind of particle drawing, also keying groups.
package net.minecraft.client.particle;

public record ParticleRenderType(String name) {
    public static final ParticleRenderType SINGLE_QUADS = new ParticleRenderType("single_quads"),
            PARTICLE_SHEET_OPAQUE = new ParticleRenderType("particle_sheet_opaque"),
            PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType("particle_sheet_translucent");
}
