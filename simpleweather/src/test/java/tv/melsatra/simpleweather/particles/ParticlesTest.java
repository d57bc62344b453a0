/*
 * Tests rain and snow particles two ways: some run the host for a number of ticks and read
 * creation counts, drawn colours and per-group counts from the report, while others start one
 * world, spawn single particles through the client particle engine, tick them by hand and measure
 * the quad each one extracts. The hand-driven tests share the helpers below: spawn makes a
 * particle, ticksToGo runs it to its end, drawn measures it and inWorld wraps each test in a
 * started and stopped world.
 */
package tv.melsatra.simpleweather.particles;

import host.ExampleHost;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import tv.melsatra.simpleweather.ParticleContent;
import tv.melsatra.simpleweather.SimpleWeather;

import static org.junit.jupiter.api.Assertions.*;
import static tv.melsatra.simpleweather.Game.*;

/** Rain drops and snowflakes: their life, their groups and their drawing. */
class ParticlesTest {
    @Test
    void dropsAreTintedByTheWaterFallLandAndSplash() throws Exception {
        var report = play(100, "water-color=4080C0");
        assertTrue(count(report, "created minecraft:rain") > 100);
        // The expected colour is the biome water colour 0x4080C0 scaled by 0.8 per channel, so red
        // is 0.8 * 64 / 255, about 0.20; the count above is of vanilla minecraft:rain particles,
        // the splashes.
        assertArrayEquals(new double[] {0.8 * 0x40 / 255, 0.8 * 0x80 / 255, 0.8 * 0xC0 / 255}, numbers(report, "drawn colour simple_weather:rain"), 0.01);
    }

    @Test
    void flakesFallAndAreDrawnGrey() throws Exception {
        var report = play(60, "precipitation=snow");
        assertTrue(count(report, "live simple_weather:snow") > 300);
        // Flakes are counted live as simple_weather:snow but drawn in the simple_weather:simple
        // group, at 0.8 in each channel.
        assertArrayEquals(new double[] {0.8, 0.8, 0.8}, numbers(report, "drawn colour simple_weather:simple"), 0.01);
    }

    @Test
    void eachGroupDrawsOnlyTheParticlesInView() throws Exception {
        int[] ahead = group(play(60, "look=0,0,1"), "simple_weather:rain");
        // By the assertion message, index 1 counts the drawn particles of the group and index 2
        // the culled ones.
        assertTrue(ahead[1] > 0 && ahead[2] > 0, "drawn and culled");
        int[] down = group(play(60, "look=0,-1,0"), "simple_weather:rain");
        // Looking straight down, no particle of the rain group is drawn.
        assertEquals(0, down[1]);
        int[] snow = group(play(60, "precipitation=snow", "look=0,1,0"), "simple_weather:simple");
        assertTrue(snow[0] > 0 && snow[1] > 0);
    }

    private static int[] group(java.util.Map<String, String> report, String name) {
        // Truncates each number the report gives for the group to an int.
        return java.util.Arrays.stream(numbers(report, "group " + name)).mapToInt(d -> (int) d).toArray();
    }

    private static <P extends SimpleParticle> P spawn(SimpleParticleType type, double x, double y, double z) {
        // The cast is unchecked, so a particle of another class fails with ClassCastException
        // where the caller assigns the result, not here.
        @SuppressWarnings("unchecked")
        P particle = (P) Minecraft.getInstance().particleEngine.createParticle(type, x, y, z, 0, 0, 0);
        return particle;
    }

    /**
     * Ticks until the particle dies, capped at 100 so a particle that never dies cannot hang the
     * test; a result of 100 therefore also covers a particle still alive.
     */
    private static int ticksToGo(SimpleParticle particle) {
        int ticks = 0;
        while (particle.isAlive() && ticks < 100) {
            particle.tick();
            ticks++;
        }
        return ticks;
    }

    /**
     * Extracts the particle into a fresh render state and returns the first vertex's colour,
     * elements 5 to 7, plus the distance from the first to the third vertex, which the tests
     * compare as the drawn size.
     */
    private static float[] drawn(SimpleParticle particle) {
        var state = new QuadParticleRenderState();
        particle.extract(state, Minecraft.getInstance().gameRenderer.getMainCamera(), 1);
        List<float[]> vertices = state.vertices();
        float[] first = vertices.get(0), third = vertices.get(2);
        float size = (float) Math.hypot(Math.hypot(first[0] - third[0], first[1] - third[1]), first[2] - third[2]);
        return new float[] {first[5], first[6], first[7], size};
    }

    /**
     * The world is stopped even when the test throws, which clears the client level and player
     * before the next test starts one.
     */
    private static void inWorld(Consumer<ExampleHost> test) throws Exception {
        ExampleHost game = start();
        try {
            test.accept(game);
        } finally {
            game.stop();
        }
    }

    /**
     * Fills x 40, z 40 with water from y 78 to 80, so a particle spawned at 40.5, 80.5, 40.5
     * starts inside fluid.
     */
    private static void water() {
        for (int y = 78; y <= 80; y++) Minecraft.getInstance().level.setBlock(new BlockPos(40, y, 40), BlockState.WATER);
    }

    /**
     * Counts the vanilla rain particles created so far, from the engine's report for the main
     * camera; callers take the difference of two calls.
     */
    private static int splashes(ExampleHost game) {
        var engine = Minecraft.getInstance().particleEngine;
        return count(lines(engine.report(Minecraft.getInstance().gameRenderer.getMainCamera())), "created minecraft:rain");
    }

    @Test
    void dropsSplashWithinTheCollisionPercentAndVanishInFluidsOrBesideThePlayer() throws Exception {
        var config = SimpleWeather.ClientConfig;
        inWorld(game -> {
            for (int percent : new int[] {100, 0}) {
                config.RainCollisionPercent.set(percent);
                int before = splashes(game);
                // One hundred drops on a 10 by 10 grid from 20.5, 20.5, each half a block above
                // the host's default ground at 64, so each must end within five ticks.
                for (int i = 0; i < 100; i++) assertTrue(ticksToGo(spawn(ParticleContent.Rain.get(), 20.5 + i % 10, 64.5, 20.5 + i / 10)) < 5);
                int splashed = splashes(game) - before;
                // At 100% each of the 100 drops splashes once and at 0% none does.
                assertTrue(percent == 100 ? splashed == 100 : splashed == 0, percent + "% gave " + splashed);
            }
            config.RainCollisionPercent.set(100);
            water();
            // A drop that starts in water dies on its first tick.
            assertEquals(1, ticksToGo(spawn(ParticleContent.Rain.get(), 40.5, 80.5, 40.5)));
            int before = splashes(game);
            // Three blocks from the player at 0.5, 64, 0.5, this drop shrinks within two ticks and
            // then dies without a splash.
            RainParticle beside = spawn(ParticleContent.Rain.get(), 3.5, 69, 0.5);
            float size = drawn(beside)[3];
            beside.tick();
            beside.tick();
            assertTrue(drawn(beside)[3] < size);
            ticksToGo(beside);
            assertEquals(before, splashes(game));
        });
    }

    @Test
    void windSetsTheDropsHorizontalVelocity() throws Exception {
        SimpleWeather.ClientConfig.WindVectorX.set(0.3);
        try {
            inWorld(game -> {
                RainParticle drop = spawn(ParticleContent.Rain.get(), 20.5, 100, 20.5);
                drop.tick();
                // With WindVectorX at 0.3, one tick moves the drop from x 20.5 to 20.8.
                assertEquals(20.8, drop.x(), 1e-6);
            });
        } finally {
            SimpleWeather.ClientConfig.WindVectorX.set(0.0);
        }
    }

    @Test
    void flakesMeltNearTheEyesAndGoOnTheGroundOrInFluids() throws Exception {
        inWorld(game -> {
            SnowParticle near = spawn(ParticleContent.Snow.get(), 0.5, 66, 1);
            SnowParticle far = spawn(ParticleContent.Snow.get(), 20.5, 66, 20.5);
            for (int i = 0; i < 3; i++) {
                near.tick();
                far.tick();
            }
            // A flake half a block from the player's column is below 70% of a far flake's size
            // after three ticks.
            assertTrue(drawn(near)[3] < drawn(far)[3] * 0.7f);
            // A flake spawned at y 64.2, just above the ground at 64, dies within five ticks.
            assertTrue(ticksToGo(spawn(ParticleContent.Snow.get(), 30.5, 64.2, 30.5)) < 5);
            water();
            assertEquals(1, ticksToGo(spawn(ParticleContent.Snow.get(), 40.5, 80.5, 40.5)));
        });
    }

    @Test
    void bothShrinkPast70PercentOfTheirLife() throws Exception {
        inWorld(game -> {
            var config = SimpleWeather.ClientConfig;
            for (var type : List.of(ParticleContent.Snow, ParticleContent.Rain)) {
                SimpleParticle particle = spawn(type.get(), 20.5, 200, 20.5);
                // The lifetime comes from the matching config value; with a lifetime of 100, for
                // example, the size must hold through tick 50 and be smaller by tick 80.
                int lifetime = (type == ParticleContent.Snow ? config.SnowLifetime : config.RainLifetime).get();
                float size = drawn(particle)[3];
                for (int i = 0; i < lifetime / 2; i++) particle.tick();
                assertEquals(size, drawn(particle)[3], 1e-4);
                // Continues from half the lifetime to eight tenths of it, past the 70% point where
                // shrinking begins.
                for (int i = lifetime / 2; i < lifetime * 8 / 10; i++) particle.tick();
                assertTrue(drawn(particle)[3] < size);
            }
        });
    }

    @Test
    void theAprilFirstFlagGivesAKeptRainbowHue() throws Exception {
        try {
            inWorld(game -> {
                // Set after the level loads, which recomputes the flag.
                SimpleWeather.IsFools = true;
                RainParticle drop = spawn(ParticleContent.Rain.get(), 20.5, 200, 20.5);
                float[] colour = drawn(drop);
                // A full-saturation hue has an empty channel; the water tint has none.
                assertEquals(0, Math.min(colour[0], Math.min(colour[1], colour[2])), 0.01);
                for (int i = 0; i < 8; i++) drop.tick();
                // The colour is unchanged after eight ticks, so the hue stays fixed for the
                // particle's life.
                assertArrayEquals(new float[] {colour[0], colour[1], colour[2]}, java.util.Arrays.copyOf(drawn(drop), 3));
                float[] flake = drawn(spawn(ParticleContent.Snow.get(), 20.5, 200, 20.5));
                assertEquals(0, Math.min(flake[0], Math.min(flake[1], flake[2])), 0.01);
            });
        } finally {
            SimpleWeather.IsFools = false;
        }
    }

    @Test
    void anAlphaAbove95PercentDrawsOpaque() throws Exception {
        var config = SimpleWeather.ClientConfig;
        inWorld(game -> {
            // With rain alpha 0.8 and snow alpha 1.0 rain is translucent and snow opaque; swapping
            // them below swaps the render types, set at the 95% line.
            assertEquals(ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT, spawn(ParticleContent.Rain.get(), 20.5, 200, 20.5).getRenderType());
            assertEquals(ParticleRenderType.PARTICLE_SHEET_OPAQUE, spawn(ParticleContent.Snow.get(), 20.5, 200, 20.5).getRenderType());
            config.RainAlpha.set(1.0);
            config.SnowAlpha.set(0.5);
            assertEquals(ParticleRenderType.PARTICLE_SHEET_OPAQUE, spawn(ParticleContent.Rain.get(), 20.5, 200, 20.5).getRenderType());
            assertEquals(ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT, spawn(ParticleContent.Snow.get(), 20.5, 200, 20.5).getRenderType());
            // Sets rain alpha back to 0.8 and snow alpha to 1.0 for the tests that follow.
            config.RainAlpha.set(0.8);
            config.SnowAlpha.set(1.0);
        });
    }
}
