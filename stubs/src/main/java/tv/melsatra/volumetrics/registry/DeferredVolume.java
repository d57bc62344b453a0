// Replacement for the volumetrics library (small working stand-in): a volume type that is registered later.
package tv.melsatra.volumetrics.registry;

import net.minecraft.resources.Identifier;

public final class DeferredVolume<V extends IVolume> {
    private final Identifier id;

    DeferredVolume(Identifier id) {
        this.id = id;
    }

    public Identifier id() {
        return id;
    }

    /** The registered type; fails while the registry has not received it yet. */
    @SuppressWarnings("unchecked")
    public IVolume.Type<V> value() {
        IVolume.Type<?> type = DeferredVolumeRegister.VOLUME_TYPES.getValue(id);
        if (type == null) throw new IllegalStateException("Volume type " + id + " is not registered yet");
        return (IVolume.Type<V>) type;
    }
}
