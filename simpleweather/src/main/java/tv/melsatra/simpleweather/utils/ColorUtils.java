/*
 * Colour helpers that pack HSB into an opaque ARGB int and unpack an ARGB int into a normalised
 * RGBA vector.
 */
package tv.melsatra.simpleweather.utils;

import net.minecraft.util.Mth;

import org.joml.Vector4f;

public class ColorUtils {

    /**
     * Hue wraps by its fractional part, so 1.25 acts as 0.25. Saturation and brightness are
     * expected in 0..1, since each channel is OR-ed in unmasked and must stay within 0..255.
     * Example: hue 0.25, saturation 1, brightness 1 gives h 1.5, sector 1, f 0.5, so r = q = 128,
     * g = 255, b = p = 0, and the result is 0xFF80FF00.
     */
    public static int HSBtoFRGB(float hue, float saturation, float brightness) {
        int r = 0, g = 0, b = 0;
        int offsetBrightness = (int) ((brightness * 255.0f) + 0.5f);
        // Zero saturation means grey: all three channels equal the rounded brightness.
        if (saturation == 0.0f) {
            return 0xFF000000 | offsetBrightness << 16 | offsetBrightness << 8 | offsetBrightness; // early return
        }

        float h = (hue - Mth.floor(hue)) * 6.0f;
        float f = h - Mth.floor(h);

        // h lies in [0, 6), so its integer part picks one of six hue sectors and f is the position
        // within that sector.
        switch ((int) h) {
            case 0:
                r = offsetBrightness;
                g = tBrightness(saturation, brightness, f);
                b = pBrightness(saturation, brightness);
                break;
            case 1:
                r = qBrightness(saturation, brightness, f);
                g = offsetBrightness;
                b = pBrightness(saturation, brightness);
                break;
            case 2:
                r = pBrightness(saturation, brightness);
                g = offsetBrightness;
                b = tBrightness(saturation, brightness, f);
                break;
            case 3:
                r = pBrightness(saturation, brightness);
                g = qBrightness(saturation, brightness, f);
                b = offsetBrightness;
                break;
            case 4:
                r = tBrightness(saturation, brightness, f);
                g = pBrightness(saturation, brightness);
                b = offsetBrightness;
                break;
            case 5:
                r = offsetBrightness;
                g = pBrightness(saturation, brightness);
                b = qBrightness(saturation, brightness, f);
                break;
        }

        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    /**
     * t, q and p are the rising, falling and minimum channel levels of a sector, each scaled to
     * 0..255 and rounded by adding 0.5 before truncation.
     */
    private static int tBrightness(float saturation, float brightness, float f) {
        return (int) ((brightness * (1.0f - (saturation * (1.0f - f)))) * 255.0f + 0.5f);
    }

    private static int qBrightness(float saturation, float brightness, float f) {
        return (int) ((brightness * (1.0f - (saturation * f))) * 255.0f + 0.5f);
    }

    private static int pBrightness(float saturation, float brightness) {
        return (int) ((brightness * (1.0f - saturation)) * 255.0f + 0.5f);
    }

    /**
     * Reads the alpha, red, green and blue bytes of an ARGB int, scales each by 1/255 and stores
     * them into dst as r, g, b, a; dst itself is returned. Example: 0xFF80FF00 gives about (0.502,
     * 1, 0, 1).
     */
    public static Vector4f convertToRGBAVec(int color, Vector4f dst) {
        float a = ((color >> 24) & 0xFF) / 255.0f;
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;
        return dst.set(r, g, b, a);
    }

    /**
     * Same conversion, written into a newly allocated vector.
     */
    public static Vector4f convertToRGBAVec(int color) {
        return convertToRGBAVec(color, new Vector4f());
    }
}
