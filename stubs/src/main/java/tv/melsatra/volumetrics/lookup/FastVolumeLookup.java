// Replacement for the volumetrics library (small working stand-in): one level's volumes of one type, synced to clients and saved.
package tv.melsatra.volumetrics.lookup;

import java.nio.file.Files;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.google.gson.*;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import tv.melsatra.volumetrics.registry.*;
import tv.melsatra.volumetrics.utils.Cuboid;

@SuppressWarnings("unchecked")
public final class FastVolumeLookup<V extends IVolume> {
    private static final Map<Level, Map<Identifier, FastVolumeLookup<?>>> LOOKUPS = new WeakHashMap<>();
    private final Map<V, Cuboid> volumes = new LinkedHashMap<>();
    private final DeferredVolume<V> key;

    private FastVolumeLookup(Identifier id) {
        key = new DeferredVolume<>(id);
        key.value();
    }

    public static <V extends IVolume> FastVolumeLookup<V> of(Level level, DeferredVolume<V> key) {
        return (FastVolumeLookup<V>) LOOKUPS.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(key.id(), FastVolumeLookup::new);
    }

    /** Null when the level has none. */
    public static <V extends IVolume> FastVolumeLookup<V> memoryOptional(Level level, DeferredVolume<V> key) {
        return (FastVolumeLookup<V>) LOOKUPS.getOrDefault(level, Map.of()).get(key.id());
    }

    /** False when an equal volume is there already. */
    public boolean add(V volume, Cuboid cuboid) { return volumes.putIfAbsent(volume, cuboid) == null; }

    public Set<V> remove(Predicate<V> filter) {
        Set<V> removed = new HashSet<>();
        volumes.keySet().removeIf(v -> filter.test(v) && removed.add(v));
        return removed;
    }

    public Stream<V> find(long pos) {
        var p = BlockPos.of(pos);
        return volumes.keySet().stream().filter(v -> volumes.get(v).contains(p.getX(), p.getY(), p.getZ()));
    }

    public Collection<Cuboid> getAllBounds() { return volumes.values(); }

    public void broadcastAdd(ServerLevel level, BlockPos pos, V volume, Cuboid cuboid) { clients(level).forEach(c -> of(c, key).add(send(volume), cuboid)); }

    public void broadcastRemoval(ServerLevel level, V volume) {
        clients(level).map(c -> memoryOptional(c, key)).filter(Objects::nonNull).forEach(l -> l.remove(send(volume)::equals));
    }

    private static Stream<ClientLevel> clients(Level level) { return ClientLevel.loaded().stream().filter(c -> c.dimension().equals(level.dimension())); }

    private V send(V volume) {
        var buf = new RegistryFriendlyByteBuf();
        key.value().streamCodec().encode().accept(buf, volume);
        return key.value().streamCodec().decode().apply(buf);
    }

    /** Once, from DeferredVolumeRegister's static init: Load reads, Save writes data/volumetrics.json. */
    public static void listen() {
        NeoForge.EVENT_BUS.addListener(LevelEvent.Load.class, e -> {
            if (e.getLevel() instanceof ClientLevel client) for (Level level : List.copyOf(LOOKUPS.keySet())) {
                if (level instanceof ServerLevel && level.dimension().equals(client.dimension())) LOOKUPS.get(level).values().forEach(l -> l.copyTo(client));
            }
            file(e.getLevel(), true);
        });
        NeoForge.EVENT_BUS.addListener(LevelEvent.Save.class, e -> file(e.getLevel(), false));
        NeoForge.EVENT_BUS.addListener(LevelEvent.Unload.class, e -> LOOKUPS.remove(e.getLevel()));
    }

    private void copyTo(ClientLevel client) { volumes.forEach((v, c) -> of(client, key).add(send(v), c)); }

    private static void file(Level level, boolean read) {
        if (!(level instanceof ServerLevel server)) return;
        var file = server.getSaveFolder().resolve("data/volumetrics.json");
        try {
            if (read && Files.exists(file)) new Gson().fromJson(Files.readString(file), Data.class)
                    .forEach((id, saved) -> new FastVolumeLookup<>(Identifier.parse(id)).load(server, saved));
            if (!read && LOOKUPS.containsKey(level)) {
                var data = new Data();
                LOOKUPS.get(level).forEach((id, lookup) -> data.put(id.toString(), lookup.saved()));
                Files.createDirectories(file.getParent());
                Files.writeString(file, new Gson().toJson(data));
            }
        } catch (Exception ex) {
            System.err.println("[volumetrics] " + file + ": " + ex);
        }
    }

    /** Type ids to volume objects, each with its "cuboid" added. */
    private static class Data extends TreeMap<String, List<JsonObject>> {}

    private void load(ServerLevel level, List<JsonObject> saved) {
        for (var json : saved) key.value().codec().decode().apply(json).resultOrPartial(this::drop)
                .ifPresent(v -> of(level, key).add(v, new Gson().fromJson(json.get("cuboid"), Cuboid.class)));
    }

    private List<JsonObject> saved() {
        var list = new ArrayList<JsonObject>();
        volumes.forEach((v, c) -> key.value().codec().encode().apply(v, new JsonObject()).resultOrPartial(this::drop).ifPresent(json -> {
            json.add("cuboid", new Gson().toJsonTree(c));
            list.add(json);
        }));
        return list;
    }

    private void drop(String message) { System.err.println("[volumetrics] dropped " + key.id() + " volume: " + message); }
}
