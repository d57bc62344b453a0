// Stand-in for Minecraft's ParticleEngine: providers, groups by render type, ticking, extraction and a report.
package net.minecraft.client.particle;

import java.io.*;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Stream;

import com.google.gson.*;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.*;
import net.minecraft.core.particles.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import static net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE;

public class ParticleEngine {
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    private final Map<ParticleRenderType, Function<ParticleEngine, ParticleGroup<?>>> factories = new HashMap<>();
    private final Map<ParticleRenderType, ParticleGroup<?>> groups = new LinkedHashMap<>();
    private final List<Particle> toAdd = new ArrayList<>();
    private final Map<Identifier, Integer> created = new LinkedHashMap<>();
    private ClientLevel level;

    /**
     * Only the rain provider is built in here, unlike Minecraft, which registers a provider for
     * every vanilla particle type.
     */
    public ParticleEngine() {
        // the vanilla splash: a tiny particle that hops for a few ticks
        providers.put(ParticleTypes.RAIN, (ParticleProvider<ParticleOptions>) (type, level, x, y, z, dx, dy, dz) -> new SingleQuadParticle(level, x, y, z) {{
            xd = dx + (random.nextFloat() - .5f) * .1f;
            yd = dy + .1f;
            zd = dz + (random.nextFloat() - .5f) * .1f;
            gravity = .6f;
            lifetime = 2 + random.nextInt(4);
            quadSize = .05f;
        }});
    }

    private static InputStream open(Identifier id, String path) {
        String name = "assets/" + id.getNamespace() + "/" + path;
        return Objects.requireNonNull(Thread.currentThread().getContextClassLoader().getResourceAsStream(name), "missing " + name);
    }

    // each texture the type's json names must exist; a sprite covers its whole texture
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Unlike Minecraft, which fills a type's sprites from the stitched particle atlas when
        // resources reload, this stub reads the json and checks each texture from the classpath at
        // once, and a missing file throws.
        Identifier id = PARTICLE_TYPE.getKey(type);
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (var reader = new InputStreamReader(open(id, "particles/" + id.getPath() + ".json"))) {
            for (JsonElement texture : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                Identifier name = Identifier.parse(texture.getAsString());
                open(name, "textures/particle/" + name.getPath() + ".png").close();
                sprites.add(new TextureAtlasSprite(0, 0, 1, 1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        providers.put(type, registration.create(random -> sprites.get(random.nextInt(sprites.size()))));
    }

    public void registerGroup(ParticleRenderType type, Function<ParticleEngine, ParticleGroup<?>> factory) {
        factories.put(type, factory);
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        groups.clear();
        toAdd.clear();
        created.clear();
    }

    // the particle joins its group on the next tick
    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        var provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        Particle p = provider == null || level == null ? null : provider.createParticle(options, level, x, y, z, dx, dy, dz);
        if (p == null) return null;
        created.merge(p.typeId = PARTICLE_TYPE.getKey(options.getType()), 1, Integer::sum);
        toAdd.add(p);
        return p;
    }

    public void tick() {
        groups.values().forEach(ParticleGroup::tickParticles);
        toAdd.forEach(p -> groups.computeIfAbsent(p.getGroup(), t -> factories.getOrDefault(t, Default::new).apply(this)).add(p));
        toAdd.clear();
    }

    // per group: drawn, culled and the mean vertex colour
    public void extract(Camera camera, float partialTick) {
        for (ParticleGroup<?> g : groups.values()) {
            // In this stub each group's state is only counted into frame and then cleared, so
            // nothing is kept for drawing as in Minecraft's extract.
            var state = g.extractRenderState(new Frustum(camera), camera, partialTick);
            List<float[]> vs = state instanceof QuadParticleRenderState quads ? quads.vertices() : List.of();
            double[] f = g.frame = new double[] {vs.size() / 4, g.particles.size() - vs.size() / 4, 0, 0, 0};
            for (float[] v : vs) for (int i = 0; i < 3; i++) f[2 + i] += v[5 + i] / vs.size();
            state.clear();
        }
    }

    public List<String> report(Camera camera) {
        List<String> lines = new ArrayList<>();
        List<Particle> all = Stream.concat(groups.values().stream().flatMap(g -> g.particles.stream()), toAdd.stream()).toList();
        Map<Identifier, Integer> live = new LinkedHashMap<>();
        providers.keySet().forEach(t -> live.put(PARTICLE_TYPE.getKey(t), 0));
        all.forEach(p -> live.merge(p.typeId, 1, Integer::sum));
        live.forEach((id, n) -> lines.add("live " + id + ": " + n));
        created.forEach((id, n) -> lines.add("created " + id + ": " + n));
        groups.forEach((t, g) -> {
            double[] f = g.frame;
            lines.add("group %s: live %d drawn %d culled %d".formatted(t.name(), g.particles.size(), (int) f[0], (int) f[1]));
            if (f[0] > 0) lines.add(String.format(Locale.ROOT, "drawn colour %s: %.3f %.3f %.3f", t.name(), f[2], f[3], f[4]));
        });
        if (!all.isEmpty()) {
            Vec3 m = all.stream().map(p -> new Vec3(p.x, p.y, p.z)).reduce(Vec3.ZERO, Vec3::add).scale(1d / all.size()).subtract(camera.position());
            lines.add(String.format(Locale.ROOT, "mean offset: %.3f %.3f %.3f", m.x(), m.y(), m.z()));
        }
        return lines;
    }

    // the group of render types without a registered one: draws each visible quad particle
    private static final class Default extends ParticleGroup<Particle> {
        final QuadParticleRenderState state = new QuadParticleRenderState();

        Default(ParticleEngine engine) {
            super(engine);
        }

        public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick) {
            for (Particle p : particles) if (p instanceof SingleQuadParticle q && frustum.pointInFrustum(p.x, p.y, p.z)) q.extract(state, camera, partialTick);
            return state;
        }
    }
}
