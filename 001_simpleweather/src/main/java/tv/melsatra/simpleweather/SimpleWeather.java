package tv.melsatra.simpleweather;

import java.time.LocalDate;
import java.time.Month;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.joml.Random;
import org.joml.Vector3f;

import tv.melsatra.simpleweather.particles.RainParticle;
import tv.melsatra.simpleweather.particles.SnowParticle;

/**
 * Snow and rain spawning uses only the shared random below and the config values; this class keeps
 * no other per-tick state.
 */
@SuppressWarnings("MagicNumber")
@Mod(value = SimpleWeather.ModId, dist = Dist.CLIENT)
public class SimpleWeather {
    public static final String ModId = "simple_weather";
    public static LocalDate Now = LocalDate.now();
    /**
     * Fixed seed 1, so every launch replays the same spawn pattern. All spawning draws from this
     * one generator on the client tick.
     */
    private static final Random random = new Random(1L);
    public static boolean IsFools = false;
    public static final SimpleWeatherConfig ClientConfig = new SimpleWeatherConfig();

    public SimpleWeather(IEventBus bus) {
        ParticleContent.Map.register(bus);
        ClientConfig.register(ModLoadingContext.get());
    }

    @EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT, modid = ModId)
    private interface ModBus {
        @SubscribeEvent
        static void setup(FMLClientSetupEvent event) {
            ModLoadingContext.get().getActiveContainer().registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        }

        @SubscribeEvent
        private static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
            event.registerSpriteSet(ParticleContent.Snow.get(), SnowParticle.Provider::new);
            event.registerSpriteSet(ParticleContent.Rain.get(), RainParticle.Provider::new);
        }
    }

    @EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT, modid = ModId)
    private interface NeoBus {

        /**
         * Recomputed only when a level loads, so the April 1st flag keeps its value across
         * midnight until the next load.
         */
        @SubscribeEvent
        private static void updateTime(LevelEvent.Load event) {
            Now = LocalDate.now();
            IsFools = (Now.getDayOfMonth() == 1 && Now.getMonth() == Month.APRIL);
        }

        @SubscribeEvent
        static void renderWeather(ClientTickEvent.Pre event) {
            var minecraft = Minecraft.getInstance();
            var level = minecraft.level;
            var player = minecraft.player;

            // Both are null on menus and while joining, before a world exists.
            if (level == null || player == null) return;

            boolean isEnabled = ClientConfig.OverrideWeather.get();
            if (!isEnabled) return;
            // Nothing spawns while paused or when the tick rate is frozen or stepping.
            if (minecraft.isPaused() || !level.tickRateManager().runsNormally()) return;

            var partialTicks = minecraft.getTimer().getGameTimeDeltaPartialTick(false);

            // Negated form also returns when the rain level is NaN, not only when it is at or
            // below the threshold.
            if (!(level.getRainLevel(partialTicks) > 0.001F)) return;

            BlockPos p = minecraft.gameRenderer.getMainCamera().getBlockPosition();

            final int x = p.getX();
            final int y = p.getY();
            final int z = p.getZ();

            final int rainRange = ClientConfig.RainRange.get();
            final int snowRange = ClientConfig.SnowRange.get();
            final int snowOuterRange = ClientConfig.SnowOuterRange.get();

            // Thunder above 0.1 switches to the larger thunder budget.
            int base = (!(level.getThunderLevel(partialTicks) > 0.1F)) ? ClientConfig.WeatherParticleAmount.get() : ClientConfig.WeatherParticleThunderAmount.get();

            int amount = switch (minecraft.options.particles().get()) {
                case ALL -> 1;
                case DECREASED -> 2;
                case MINIMAL -> 4;
            };
            // Divides the budget by the particle setting, e.g. 4500 / 4 = 1125 attempts at
            // MINIMAL.
            amount = base / amount;

            // Velocity times 32 leads the spawn centre, e.g. 0.5 blocks per tick east centres it
            // 16 blocks ahead. The int casts below truncate toward zero.
            Vector3f playerOffset = player.getDeltaMovement().toVector3f().mul(32);

            var realX = (int) (x + playerOffset.x);
            var realZ = (int) (z + playerOffset.z);

            var mutablePosition = new BlockPos.MutableBlockPos();

            // Each pass tries one rain drop and two snow layers: an inner cube and an outer cube.
            for (int i = 0; i < amount; i++) {
                addRain(level, realX, y, realZ, mutablePosition, rainRange);
                addSnowflake(level, realX, y, realZ, mutablePosition, snowRange);
                addSnowflake(level, realX, y, realZ, mutablePosition, snowOuterRange);
            }
        }

        static void addRain(ClientLevel level,
                            int x,
                            int y,
                            int z,
                            BlockPos.MutableBlockPos mutablePos,
                            int range) {
            // Each attempt passes with odds 0.00625, e.g. 4500 attempts give about 28 rain spawns
            // per tick.
            if (random.nextFloat() > 0.00625F) return;

            mutablePos.setX(x + nextIntInclusive(-range, range));
            mutablePos.setY(y);
            mutablePos.setZ(z + nextIntInclusive(-range, range));

            // keeps rain from spawning right next to the player
            int minDistance = 3;
            // Skips a 5 by 5 column around the centre, where |dx| and |dz| are both under 3.
            if (Mth.abs(mutablePos.getX() - x) < minDistance && Mth.abs(mutablePos.getZ() - z) < minDistance) {
                return;
            }

            // Both branches leave the position 24 blocks above camera height, so rain always
            // spawns there. The nested check runs after the move and tests that higher spot.
            if (shouldNotPrecipitateAt(level, mutablePos, Biome.Precipitation.RAIN)) {
                if (shouldNotPrecipitateAt(level, mutablePos.move(0, 24, 0), Biome.Precipitation.RAIN)) {
                    return;
                }
            } else {
                mutablePos.move(0, 24, 0);
            }

            level.addParticle(ParticleContent.Rain.get(), true,
                    mutablePos.getX() + random.nextFloat(), mutablePos.getY() + random.nextFloat(), mutablePos.getZ() + random.nextFloat(),
                    0, 0, 0);
        }

        private static boolean shouldNotPrecipitateAt(ClientLevel level, BlockPos.MutableBlockPos mutablePos, Biome.Precipitation precipitation) {
            // Checks run cheapest first: a motion-blocking column above the spot, then sky
            // visibility, then a full block at the spot. The biome lookup runs only if all three
            // pass.
            if (level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, mutablePos).getY() > mutablePos.getY()) return true;
            if (!level.canSeeSky(mutablePos)) return true;
            if (level.getBlockState(mutablePos).isCollisionShapeFullBlock(level, mutablePos)) return true;

            var biome = BiomeUtils.getBiome(level, mutablePos);
            return biome.value().getPrecipitationAt(mutablePos) != precipitation;
        }

        static void addSnowflake(ClientLevel level,
                                 int x,
                                 int y,
                                 int z,
                                 BlockPos.MutableBlockPos mutablePos,
                                 int range) {
            if (random.nextFloat() > 0.00625F) return;

            // Snow samples a full cube around the centre, unlike rain, which keeps the camera
            // height.
            mutablePos.setX(x + nextIntInclusive(-range, range));
            mutablePos.setY(y + nextIntInclusive(-range, range));
            mutablePos.setZ(z + nextIntInclusive(-range, range));

            if (shouldNotPrecipitateAt(level, mutablePos, Biome.Precipitation.SNOW)) return;

            level.addParticle(
                    ParticleContent.Snow.get(),
                    true,
                    mutablePos.getX() + random.nextFloat(), mutablePos.getY() + random.nextFloat(), mutablePos.getZ() + random.nextFloat(),
                    0, 0, 0);

        }

        /**
         * Both bounds are included, e.g. -22..22 gives 45 values. max must not be below min.
         */
        private static int nextIntInclusive(int min, int max) {
            return random.nextInt(max - min + 1) + min;
        }
    }
}
