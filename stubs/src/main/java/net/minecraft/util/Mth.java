// Stand-in for Minecraft's Mth: the math helpers called.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int abs(int value) {
        return Math.abs(value);
    }

    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
