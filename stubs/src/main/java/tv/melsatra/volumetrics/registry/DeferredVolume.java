// Replacement for the volumetrics library (small working stand-in): a volume type that is registered later.
package tv.melsatra.volumetrics.registry;

import net.minecraft.resources.Identifier;

public record DeferredVolume<V extends IVolume>(Identifier id) {
    @SuppressWarnings("unchecked")
    public IVolume.Type<V> value() {
        var type = DeferredVolumeRegister.VOLUME_TYPES.getValue(id);
        if (type == null) throw new IllegalStateException("Volume type " + id + " is not registered yet");
        return (IVolume.Type<V>) type;
    }
}
