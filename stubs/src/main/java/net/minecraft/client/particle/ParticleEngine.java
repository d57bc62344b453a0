// Stand-in for Minecraft's ParticleEngine: providers by type, groups by render type, ticking, frame extraction and a report.
package net.minecraft.client.particle;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public class ParticleEngine {
    private static final int ATLAS_SIZE = 256;

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    private final Map<ParticleRenderType, Function<ParticleEngine, ParticleGroup<?>>> groupFactories = new HashMap<>();
    private final Map<ParticleRenderType, ParticleGroup<?>> groups = new LinkedHashMap<>();
    private final List<Particle> toAdd = new ArrayList<>();
    private final Map<Identifier, Integer> created = new LinkedHashMap<>();
    // per group in the last frame: drawn, culled, mean r, g, b
    private final Map<ParticleRenderType, double[]> frame = new HashMap<>();
    private ClientLevel level;
    private int atlasX, atlasY, rowHeight;

    public ParticleEngine() {
        // the vanilla splash: a tiny particle that hops and lives a few ticks
        providers.put(ParticleTypes.RAIN, (ParticleProvider<ParticleOptions>) (type, level, x, y, z, dx, dy, dz) -> new SingleQuadParticle(level, x, y, z) {
            {
                xd = dx + (random.nextFloat() - .5f) * .1f;
                yd = dy + .1f;
                zd = dz + (random.nextFloat() - .5f) * .1f;
                gravity = .6f;
                lifetime = 2 + random.nextInt(4);
                quadSize = .05f;
            }
        });
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        Identifier id = Objects.requireNonNull(BuiltInRegistries.PARTICLE_TYPE.getKey(type), "unregistered particle type");
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (var reader = new InputStreamReader(open(id.getNamespace(), "particles/" + id.getPath() + ".json"), StandardCharsets.UTF_8)) {
            for (JsonElement texture : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                sprites.add(stitch(Identifier.parse(texture.getAsString())));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (sprites.isEmpty()) throw new IllegalStateException("no textures for particle " + id);
        providers.put(type, registration.create(random -> sprites.get(random.nextInt(sprites.size()))));
    }

    /** Places the texture in the next free spot of the atlas, row by row. */
    private TextureAtlasSprite stitch(Identifier name) throws IOException {
        BufferedImage image;
        try (InputStream in = open(name.getNamespace(), "textures/particle/" + name.getPath() + ".png")) {
            image = ImageIO.read(in);
        }
        if (image == null) throw new IOException("not an image: " + name);
        int w = image.getWidth(), h = image.getHeight();
        if (atlasX + w > ATLAS_SIZE) {
            atlasX = 0;
            atlasY += rowHeight;
            rowHeight = 0;
        }
        if (w > ATLAS_SIZE || atlasY + h > ATLAS_SIZE) throw new IllegalStateException("particle atlas full at " + name);
        float s = ATLAS_SIZE;
        var sprite = new TextureAtlasSprite(name, atlasX / s, atlasY / s, (atlasX + w) / s, (atlasY + h) / s);
        atlasX += w;
        rowHeight = Math.max(rowHeight, h);
        return sprite;
    }

    private static InputStream open(String namespace, String path) throws IOException {
        String name = "assets/" + namespace + "/" + path;
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
        if (in == null) throw new FileNotFoundException(name);
        return in;
    }

    public void registerGroup(ParticleRenderType type, Function<ParticleEngine, ParticleGroup<?>> factory) {
        groupFactories.put(type, factory);
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        groups.clear();
        toAdd.clear();
        created.clear();
        frame.clear();
    }

    /** Makes the particle through its type's provider; it joins its group on the next tick. */
    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        var provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null || level == null) return null;
        Particle particle = provider.createParticle(options, level, x, y, z, dx, dy, dz);
        if (particle == null) return null;
        particle.typeId = BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType());
        created.merge(particle.typeId, 1, Integer::sum);
        toAdd.add(particle);
        return particle;
    }

    public void tick() {
        groups.values().forEach(ParticleGroup::tickParticles);
        for (Particle particle : toAdd) {
            groups.computeIfAbsent(particle.getGroup(), type -> groupFactories.getOrDefault(type, Default::new).apply(this)).add(particle);
        }
        toAdd.clear();
    }

    public void extract(Camera camera, float partialTick) {
        Frustum frustum = new Frustum(camera);
        frame.clear();
        groups.forEach((type, group) -> {
            ParticleGroupRenderState state = group.extractRenderState(frustum, camera, partialTick);
            List<float[]> vertices = state instanceof QuadParticleRenderState quads ? quads.vertices() : List.of();
            double[] f = {vertices.size() / 4, group.particles.size() - vertices.size() / 4, 0, 0, 0};
            for (float[] v : vertices) {
                for (int i = 0; i < 3; i++) f[2 + i] += v[5 + i] / vertices.size();
            }
            frame.put(type, f);
            state.clear();
        });
    }

    private Stream<Particle> live() {
        return Stream.concat(groups.values().stream().flatMap(group -> group.particles.stream()), toAdd.stream());
    }

    public List<String> report(Camera camera) {
        List<String> lines = new ArrayList<>();
        Map<Identifier, Integer> live = new LinkedHashMap<>();
        providers.keySet().forEach(type -> live.put(BuiltInRegistries.PARTICLE_TYPE.getKey(type), 0));
        live().forEach(particle -> live.merge(particle.typeId, 1, Integer::sum));
        live.forEach((id, n) -> lines.add("live " + id + ": " + n));
        created.forEach((id, n) -> lines.add("created " + id + ": " + n));
        groups.forEach((type, group) -> {
            double[] f = frame.getOrDefault(type, new double[5]);
            lines.add("group %s: live %d drawn %d culled %d".formatted(type.name(), group.particles.size(), (int) f[0], (int) f[1]));
            if (f[0] > 0) lines.add(String.format(Locale.ROOT, "drawn colour %s: %.3f %.3f %.3f", type.name(), f[2], f[3], f[4]));
        });
        Vec3 c = camera.position();
        List<Particle> all = live().toList();
        if (!all.isEmpty()) {
            double n = all.size();
            lines.add(String.format(Locale.ROOT, "mean offset: %.3f %.3f %.3f", all.stream().mapToDouble(p -> p.x - c.x()).sum() / n,
                all.stream().mapToDouble(p -> p.y - c.y()).sum() / n, all.stream().mapToDouble(p -> p.z - c.z()).sum() / n));
        }
        return lines;
    }

    /** The group of particles whose render type has no registered group: draws each visible quad particle. */
    private static final class Default extends ParticleGroup<Particle> {
        private final QuadParticleRenderState state = new QuadParticleRenderState();

        Default(ParticleEngine engine) {
            super(engine);
        }

        @Override
        public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick) {
            for (Particle particle : particles) {
                if (particle instanceof SingleQuadParticle quad && frustum.pointInFrustum(particle.x, particle.y, particle.z)) quad.extract(state, camera, partialTick);
            }
            return state;
        }
    }
}
