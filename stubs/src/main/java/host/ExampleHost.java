// Example host standing in for the game and NeoForge's loader: loads the mod for one side as NeoForge would, builds a
// world from its options, runs the ticks and frames, and prints a short report. It is not part of the mod.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShapeRenderer;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import tv.melsatra.volumetrics.utils.Cuboid;

public final class ExampleHost {
    private final Map<ModContainer, IEventBus> modBuses = new LinkedHashMap<>();
    /** What loading the mod did. */
    public final List<String> report = new ArrayList<>();
    public final Map<String, String> options;
    private ServerLevel serverLevel;

    private ExampleHost(Map<String, String> options) {
        this.options = options;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (String arg : args) {
            String[] pair = arg.replaceFirst("^--", "").split("=", 2);
            options.put(pair[0], pair.length > 1 ? pair[1] : "true");
        }
        ExampleHost host = boot(options);
        host.report.forEach(System.out::println);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            host.start();
            for (int i = Integer.parseInt(host.option("ticks", "100")); i > 0; i--) host.tick();
            host.stop().forEach(System.out::println);
        }
    }

    private String option(String name, String fallback) {
        return options.getOrDefault(name, fallback);
    }

    /** Loads the mod for the side asked, as NeoForge would. */
    public static ExampleHost boot(Map<String, String> options) throws Exception {
        // The event bus logs through log4j; its simple logger prints errors without asking for log4j-core.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        ExampleHost host = new ExampleHost(options);
        FMLEnvironment.dist = host.option("side", "client").equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        FMLPaths.loadAbsolutePaths(Path.of(host.option("game-dir", "run")).toAbsolutePath());
        // Minecraft's bootstrap: the built-in registries and vanilla particles exist before mods load.
        host.report.add("side: " + FMLEnvironment.dist + ", vanilla " + BuiltInRegistries.PARTICLE_TYPE.getKey(ParticleTypes.RAIN));
        host.loadMods();
        for (Registry<?> registry : List.copyOf(Registry.ALL.values())) {
            host.postModBus(new RegisterEvent(registry));
            host.report.add("registry " + registry.key().location() + ": " + registry.keySet());
        }
        if (FMLEnvironment.dist == Dist.CLIENT) {
            host.postModBus(new FMLClientSetupEvent());
            ParticleEngine engine = Minecraft.getInstance().particleEngine = new ParticleEngine();
            host.postModBus(new RegisterParticleProvidersEvent(engine));
            host.postModBus(new RegisterParticleGroupsEvent(engine));
        }
        return host;
    }

    /** Reads each mod's metadata, registers its subscribers of this side and constructs its entry classes. */
    private void loadMods() throws Exception {
        for (String modId : ("minecraft,neoforge," + option("mods", "")).split(",")) {
            if (!modId.isBlank()) ModList.get().add(modId);
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            List<Config> mods;
            try (var reader = new InputStreamReader(url.openStream())) {
                mods = new TomlParser().parse(reader).get("mods");
            }
            // The metadata URL is turned into a file path, so only mods on a directory class path
            // are found, whereas NeoForge also loads mod jars.
            Path root = Path.of(url.toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (var files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace('/', '.');
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                }
            }
            for (Config mod : mods) {
                String modId = mod.get("modId");
                ModList.get().add(modId);
                ModContainer container = new ModContainer(modId);
                IEventBus bus = BusBuilder.builder().build();
                modBuses.put(container, bus);
                for (Class<?> type : classes) {
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    if (subscriber != null && subscriber.modid().equals(modId) && forThisSide(subscriber.value())) {
                        (subscriber.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(type);
                        report.add("subscriber on " + subscriber.bus() + " bus: " + type.getName());
                    }
                }
                for (Class<?> type : classes) {
                    Mod entry = type.getAnnotation(Mod.class);
                    if (entry == null || !entry.value().equals(modId) || !forThisSide(entry.dist())) continue;
                    Constructor<?> constructor = type.getConstructors()[0];
                    Object[] arguments = Arrays.stream(constructor.getParameterTypes())
                            .map(p -> p == IEventBus.class ? bus : p == ModContainer.class ? container : FMLEnvironment.dist).toArray();
                    ModLoadingContext.get().setActiveContainer(container);
                    constructor.newInstance(arguments);
                    report.add("constructed " + type.getName());
                }
            }
        }
    }

    private static boolean forThisSide(Dist[] sides) {
        return Arrays.asList(sides).contains(FMLEnvironment.dist);
    }

    private void postModBus(Event event) {
        modBuses.forEach((container, bus) -> {
            ModLoadingContext.get().setActiveContainer(container);
            bus.post(event);
        });
    }

    /** Builds the server and client level, the player and the camera from the options, loads them, then changes volumes. */
    public void start() throws ReflectiveOperationException {
        Minecraft minecraft = Minecraft.getInstance();
        var precipitation = Biome.Precipitation.valueOf(option("precipitation", "rain").toUpperCase(Locale.ROOT));
        var biome = new Biome(precipitation, Integer.parseInt(option("water-color", "3F76E4"), 16));
        int ground = Integer.parseInt(option("ground", "64"));
        Identifier overworld = Identifier.withDefaultNamespace("overworld");
        serverLevel = new ServerLevel(overworld, biome, ground, FMLPaths.GAMEDIR.get().resolve("world"));
        ClientLevel level = new ClientLevel(overworld, biome, ground);
        for (var each : List.of(serverLevel, level)) {
            each.setRainLevel(Float.parseFloat(option("rain", "1")));
            each.setThunderLevel(Float.parseFloat(option("thunder", "0")));
        }
        level.tickRateManager().setFrozen(Boolean.parseBoolean(option("frozen", "false")));
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) level.getChunkSource().load(new ChunkPos(x, z));
        }
        LocalPlayer player = new LocalPlayer(new Vec3(0.5, ground, 0.5));
        player.setDeltaMovement(vector(option("motion", "0,0,0")));
        minecraft.level = level;
        minecraft.player = player;
        minecraft.setPaused(Boolean.parseBoolean(option("paused", "false")));
        minecraft.getDebugOverlay().setShown(Boolean.parseBoolean(option("debug-screen", "false")));
        minecraft.options.particles().set(ParticleStatus.valueOf(option("particles", "all").toUpperCase(Locale.ROOT)));
        Camera camera = minecraft.gameRenderer.getMainCamera();
        camera.setPosition(player.getEyePosition());
        camera.setLook(vector(option("look", "0,0,1")).toVector3f());
        minecraft.particleEngine.setLevel(level);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(serverLevel));
        ClientLevel.loaded().add(level);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        changeVolumes();
    }

    private static Vec3 vector(String text) {
        String[] parts = text.split(",");
        return new Vec3(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
    }

    /**
     * Adds and removes volumes through SimpleWeatherAPI's controllers, as another mod would; the host is built before
     * the mod, so it reaches the API by reflection. Adding takes minX,minY,minZ,maxX,maxY,maxZ,type[,modid], removing
     * minX,minY,minZ[,modid]; several are joined by ';'.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void changeVolumes() throws ReflectiveOperationException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Class<?> api = Class.forName("tv.melsatra.simpleweather.api.SimpleWeatherAPI", true, loader);
        Class<Enum> weatherType = (Class<Enum>) Class.forName("tv.melsatra.simpleweather.api.WeatherType", true, loader);
        for (String kind : List.of("deterrence", "region")) {
            Method getter = api.getMethod(kind.equals("region") ? "getWeatherRegionController" : "getDeterrenceController");
            Map<String, Method> methods = new HashMap<>();
            for (Method method : getter.getReturnType().getMethods()) methods.put(method.getName(), method);
            for (String remove : List.of("", "remove-")) {
                for (String spec : option(remove + kind, "").split(";")) {
                    if (spec.isBlank()) continue;
                    String[] p = spec.split(",");
                    int[] b = Arrays.stream(p, 0, remove.isEmpty() ? 6 : 3).mapToInt(Integer::parseInt).toArray();
                    long pos = BlockPos.asLong(b[0], b[1], b[2]);
                    int modIndex = remove.isEmpty() ? 7 : 3;
                    String modId = p.length > modIndex ? p[modIndex] : "simple_weather";
                    if (remove.isEmpty()) {
                        methods.get("addVolume").invoke(getter.invoke(null), serverLevel, pos, new Cuboid(b[0], b[1], b[2], b[3], b[4], b[5]),
                                modId, Enum.valueOf(weatherType, p[6].toUpperCase(Locale.ROOT)));
                    } else {
                        methods.get("removeVolume").invoke(getter.invoke(null), serverLevel, pos, modId);
                    }
                }
            }
        }
    }

    /** One client tick, then one frame. */
    public void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (!minecraft.isPaused()) minecraft.particleEngine.tick();
        Camera camera = minecraft.gameRenderer.getMainCamera();
        LevelRenderState state = new LevelRenderState();
        state.cameraRenderState.pos = camera.position();
        ShapeRenderer.drawn().clear();
        NeoForge.EVENT_BUS.post(new ExtractLevelRenderStateEvent(minecraft.level, camera, state));
        minecraft.particleEngine.extract(camera, minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false));
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterEntities(state, new PoseStack()));
    }

    /** Reports the last frame, then saves the world and leaves it. */
    public List<String> stop() {
        Minecraft minecraft = Minecraft.getInstance();
        List<String> report = new ArrayList<>(minecraft.particleEngine.report(minecraft.gameRenderer.getMainCamera()));
        for (var box : ShapeRenderer.drawn()) {
            var s = box.shape();
            report.add("box %.0f %.0f %.0f to %.0f %.0f %.0f colour %08x width %.0f".formatted(s.minX(), s.minY(), s.minZ(), s.maxX(), s.maxY(), s.maxZ(), box.color(), box.width()));
        }
        report.add("boxes drawn: " + ShapeRenderer.drawn().size());
        if (Boolean.parseBoolean(option("config-screen", "false"))) {
            modBuses.keySet().forEach(container -> container.getCustomExtension(IConfigScreenFactory.class)
                    .ifPresent(factory -> report.addAll(factory.createScreen(container, null).lines())));
        }
        NeoForge.EVENT_BUS.post(new LevelEvent.Save(serverLevel));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(minecraft.level));
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(serverLevel));
        ClientLevel.loaded().remove(minecraft.level);
        minecraft.level = null;
        minecraft.player = null;
        return report;
    }
}
