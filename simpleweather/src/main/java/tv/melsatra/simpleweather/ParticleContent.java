/*
 * Builds a deferred register for particle types under the mod id and adds two entries, rain and
 * snow, each a SimpleParticleType whose true argument is the type's override-limiter flag.
 */
package tv.melsatra.simpleweather;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's particle types, registered on the mod bus by SimpleWeather.
 */
public final class ParticleContent {
    private ParticleContent() {
    }

    /**
     * Entry names are joined with the mod id, giving ids such as simple_weather:rain.
     */
    public static final DeferredRegister<ParticleType<?>> Map = DeferredRegister.create(Registries.PARTICLE_TYPE, SimpleWeather.ModId);

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> Rain = Map.register("rain", () -> new SimpleParticleType(true));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> Snow = Map.register("snow", () -> new SimpleParticleType(true));
}
