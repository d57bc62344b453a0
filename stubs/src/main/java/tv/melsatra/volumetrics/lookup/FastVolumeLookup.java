// Replacement for the volumetrics library (small working stand-in): one level's volumes of one type, synced to clients and saved.
package tv.melsatra.volumetrics.lookup;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import tv.melsatra.volumetrics.registry.DeferredVolume;
import tv.melsatra.volumetrics.registry.DeferredVolumeRegister;
import tv.melsatra.volumetrics.registry.IVolume;
import tv.melsatra.volumetrics.utils.Cuboid;

public final class FastVolumeLookup<V extends IVolume> {
    private static final Map<Level, Map<Identifier, FastVolumeLookup<?>>> LOOKUPS = new WeakHashMap<>();
    /** The loaded server level of each dimension, which joining clients copy from. */
    private static final Map<Identifier, WeakReference<ServerLevel>> SERVERS = new HashMap<>();
    private static boolean listening;

    private final IVolume.Type<V> type;
    private final Map<V, Cuboid> volumes = new LinkedHashMap<>();

    private FastVolumeLookup(IVolume.Type<V> type) {
        this.type = type;
    }

    public static <V extends IVolume> FastVolumeLookup<V> of(Level level, DeferredVolume<V> volume) {
        return of(level, volume.value());
    }

    @SuppressWarnings("unchecked")
    private static <V extends IVolume> FastVolumeLookup<V> of(Level level, IVolume.Type<V> type) {
        return (FastVolumeLookup<V>) LOOKUPS.computeIfAbsent(level, l -> new LinkedHashMap<>())
                .computeIfAbsent(type.id(), id -> new FastVolumeLookup<>(type));
    }

    /** The level's lookup, or null when none was made. */
    public static <V extends IVolume> FastVolumeLookup<V> memoryOptional(Level level, DeferredVolume<V> volume) {
        return memoryOptional(level, volume.id());
    }

    @SuppressWarnings("unchecked")
    private static <V extends IVolume> FastVolumeLookup<V> memoryOptional(Level level, Identifier typeId) {
        Map<Identifier, FastVolumeLookup<?>> lookups = LOOKUPS.get(level);
        return lookups == null ? null : (FastVolumeLookup<V>) lookups.get(typeId);
    }

    /** False when an equal volume is there already. */
    public boolean add(V volume, Cuboid cuboid) {
        return volumes.putIfAbsent(volume, cuboid) == null;
    }

    public Set<V> remove(Predicate<V> filter) {
        Set<V> removed = new LinkedHashSet<>();
        volumes.keySet().removeIf(v -> filter.test(v) && removed.add(v));
        return removed;
    }

    public Stream<V> find(long blockPos) {
        BlockPos pos = BlockPos.of(blockPos);
        return volumes.entrySet().stream()
                .filter(e -> e.getValue().contains(pos.getX(), pos.getY(), pos.getZ()))
                .map(Map.Entry::getKey);
    }

    public Collection<Cuboid> getAllBounds() {
        return Collections.unmodifiableCollection(volumes.values());
    }

    /** Sends the volume to every client level of the level's dimension. */
    public void broadcastAdd(ServerLevel level, BlockPos pos, V volume, Cuboid cuboid) {
        for (ClientLevel client : ClientLevel.loaded()) {
            if (client.dimension().equals(level.dimension())) of(client, type).add(send(volume), cuboid);
        }
    }

    public void broadcastRemoval(ServerLevel level, V volume) {
        for (ClientLevel client : ClientLevel.loaded()) {
            FastVolumeLookup<V> lookup = client.dimension().equals(level.dimension()) ? memoryOptional(client, type.id()) : null;
            if (lookup != null) lookup.remove(send(volume)::equals);
        }
    }

    /** The volume as a client receives it: written with the type's StreamCodec and read back. */
    private V send(V volume) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        type.streamCodec().encode(buf, volume);
        return type.streamCodec().decode(buf);
    }

    /** Registers the game bus listeners; later calls do nothing. */
    public static synchronized void listen() {
        if (listening) return;
        listening = true;
        NeoForge.EVENT_BUS.addListener(LevelEvent.Load.class, event -> {
            if (event.getLevel() instanceof ServerLevel server) {
                SERVERS.put(server.dimension(), new WeakReference<>(server));
                load(server);
            } else if (event.getLevel() instanceof ClientLevel client) {
                WeakReference<ServerLevel> ref = SERVERS.get(client.dimension());
                Map<Identifier, FastVolumeLookup<?>> lookups = ref == null ? null : LOOKUPS.get(ref.get());
                if (lookups != null) lookups.values().forEach(lookup -> lookup.copyTo(client));
            }
        });
        NeoForge.EVENT_BUS.addListener(LevelEvent.Save.class, event -> {
            if (event.getLevel() instanceof ServerLevel server) save(server);
        });
        NeoForge.EVENT_BUS.addListener(LevelEvent.Unload.class, event -> {
            Level level = event.getLevel();
            LOOKUPS.remove(level);
            WeakReference<ServerLevel> ref = SERVERS.get(level.dimension());
            if (ref != null && ref.get() == level) SERVERS.remove(level.dimension());
        });
    }

    private void copyTo(ClientLevel client) {
        FastVolumeLookup<V> target = of(client, type);
        volumes.forEach((v, cuboid) -> target.add(send(v), cuboid));
    }

    private static Path file(ServerLevel level) {
        return level.getSaveFolder().resolve("data").resolve("volumetrics.json");
    }

    private static void load(ServerLevel level) {
        Path file = file(level);
        if (!Files.exists(file)) return;
        try {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()) {
                IVolume.Type<?> type = DeferredVolumeRegister.VOLUME_TYPES.getValue(Identifier.parse(entry.getKey()));
                for (JsonElement saved : entry.getValue().getAsJsonArray()) {
                    if (type == null) System.err.println("[volumetrics] dropped " + entry.getKey() + " volume: unknown volume type");
                    else loadVolume(level, type, saved);
                }
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("[volumetrics] could not read " + file + ": " + e);
        }
    }

    private static <V extends IVolume> void loadVolume(ServerLevel level, IVolume.Type<V> type, JsonElement saved) {
        Consumer<String> drop = message -> System.err.println("[volumetrics] dropped " + type.id() + " volume: " + message);
        try {
            JsonArray b = saved.getAsJsonObject().getAsJsonArray("cuboid");
            Cuboid cuboid = new Cuboid(b.get(0).getAsInt(), b.get(1).getAsInt(), b.get(2).getAsInt(),
                    b.get(3).getAsInt(), b.get(4).getAsInt(), b.get(5).getAsInt());
            type.codec().decode(saved.getAsJsonObject().getAsJsonObject("volume"))
                    .resultOrPartial(drop).ifPresent(volume -> of(level, type).add(volume, cuboid));
        } catch (RuntimeException e) {
            drop.accept("malformed entry " + saved + " (" + e + ")");
        }
    }

    private static void save(ServerLevel level) {
        Map<Identifier, FastVolumeLookup<?>> lookups = LOOKUPS.get(level);
        if (lookups == null) return;
        JsonObject root = new JsonObject();
        lookups.forEach((id, lookup) -> root.add(id.toString(), lookup.toJson()));
        Path file = file(level);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Gson().toJson(root));
        } catch (IOException e) {
            System.err.println("[volumetrics] could not write " + file + ": " + e);
        }
    }

    private JsonArray toJson() {
        JsonArray list = new JsonArray();
        volumes.forEach((volume, c) -> type.codec().encode(volume, new JsonObject())
                .resultOrPartial(message -> System.err.println("[volumetrics] dropped " + type.id() + " volume: " + message))
                .ifPresent(json -> {
                    JsonArray cuboid = new JsonArray();
                    for (int v : new int[] {c.getMinX(), c.getMinY(), c.getMinZ(), c.getMaxX(), c.getMaxY(), c.getMaxZ()}) cuboid.add(v);
                    JsonObject saved = new JsonObject();
                    saved.add("cuboid", cuboid);
                    saved.add("volume", json);
                    list.add(saved);
                }));
        return list;
    }
}
