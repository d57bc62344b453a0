/*
 * Runs on each client tick to scatter rain and snow particles around the camera. It returns early
 * when there is no level or player, when the weather override is off, until DataContainer reports
 * the player's chunk as loaded, or while the game is paused or its tick rate is not normal.
 * Otherwise it scales the spawn ranges by the player's speed and picks an attempt count from the
 * thunder level and the particle setting. For each count it makes one rain attempt and two snow
 * attempts around a point pushed ahead along the player's movement.
 */
package tv.melsatra.simpleweather.weather;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.joml.Vector3f;

import tv.melsatra.simpleweather.configs.SimpleWeatherConfigs;

public final class WeatherFX
{
    private WeatherFX()
    {
    }

    public static void renderWeather(ClientTickEvent.Pre event)
    {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        LocalPlayer player = minecraft.player;
        if (level == null || player == null) return;

        if (SimpleWeatherConfigs.Client.OverrideWeather.isFalse()) return;

        // sync runs before the pause check, so its countdown still advances on ticks that then
        // return because the game is paused.
        if (!DataContainer.sync(level, player)) return;

        if (minecraft.isPaused() || !level.tickRateManager().runsNormally()) return;

        var partialTicks = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        var isLevelRaining = level.getRainLevel(partialTicks) > 0.001F;

        // get the camera for an approximate location
        BlockPos camera = minecraft.gameRenderer.getMainCamera().blockPosition();
        var cameraX = camera.getX();
        var cameraY = camera.getY();
        var cameraZ = camera.getZ();

        Vector3f playerMovement = player
                .getRootVehicle()
                .getDeltaMovement()
                .toVector3f();

        // get the player speed and find a relative multiplier
        var speedMultiple = 1.4F + playerMovement.length();

        // Standing still gives a multiplier of 1.4, so a configured range of 10 becomes 14; moving
        // 0.5 blocks per tick gives 1.9 and a range of 19.
        var rainRange = (int) (SimpleWeatherConfigs.Client.RainRange.getAsInt() * speedMultiple);
        var snowRange = (int) (SimpleWeatherConfigs.Client.SnowRange.getAsInt() * speedMultiple);
        var snowOuterRange = (int) (SimpleWeatherConfigs.Client.SnowOuterRange.getAsInt() * speedMultiple);

        // Once the thunder level is above 0.1, the thunder amount replaces the normal amount.
        int maxAmount =
                level.getThunderLevel(partialTicks) <= 0.1F
                        ? SimpleWeatherConfigs.Client.WeatherParticleAmount.get()
                        : SimpleWeatherConfigs.Client.WeatherParticleThunderAmount.get();

        var particleDivisor = switch (minecraft.options.particles().get())
        {
            case ALL -> 1;
            case DECREASED -> 2;
            case MINIMAL -> 4;
        };

        // This is integer division: 30 becomes 15 with DECREASED and 7 with MINIMAL.
        var amount = maxAmount / particleDivisor;

        // JOML's mul changes playerMovement in place, so speedMultiple must be computed before
        // this line. Moving 0.25 blocks per tick east shifts the center 8 blocks ahead. Only X and
        // Z are used, and the casts below truncate toward zero.
        var speedEffectPosition = playerMovement
                .mul(32)
                .add(cameraX, 0, cameraZ);

        var cx = (int) speedEffectPosition.x;
        var cz = (int) speedEffectPosition.z;

        // Every call reuses this one position object, and each call sets all three coordinates
        // before reading it.
        var mutableBlockPos = new BlockPos.MutableBlockPos();
        for (var j = 0; j < amount; j++)
        {
            // get a random spot nearby and place a few snowflakes/raindrops
            RainWeather.add(level, cx, cameraY, cz, mutableBlockPos, rainRange, isLevelRaining);
            SnowWeather.add(level, cx, cameraY, cz, mutableBlockPos, snowRange, isLevelRaining);
            SnowWeather.add(level, cx, cameraY, cz, mutableBlockPos, snowOuterRange, isLevelRaining);
        }
    }
}
