package com.borland.dspspb.merger.mergecomponent.util;

import java.awt.Color;

/**
 * The primary goal of a color mixer is to calculate resulting saturation from two colors that are
 * overlapped (in the transparency sense).
 * Two other base methods are provided:
 * 1. lighten(Color) - lightens a color by increasing its components
 * 2. darker(Color) - darkens a color by decreasing its components
 */
public class ColorMixer {

    /**
     * Mixes two colors that could be drawn one over another and returns resulted truecolor mixed color.
     *
     * @param c1              Color
     * @param c2              Color
     * @return Color
     */
    public static Color mixColors(Color c1, Color c2) {
        // A null color counts as absent, so the other color is returned unchanged. If both are
        // null, the result is null.
        if (c1 == null) return c2;
        if (c2 == null) return c1;
        return new Color(colorFun(c1.getRed(), c2.getRed()),
                colorFun(c1.getGreen(), c2.getGreen()),
                colorFun(c1.getBlue(), c2.getBlue()));
    }

    public static int colorFun(int colorA, int colorB) {
        double a = 0.5;  //constant for all colors

        // Example: colorFun(200, 100) gives q1 = 72, k1 = 122, q2 = 0 (clamped up from -27), k2 =
        // 100, and returns (122 + 100) / 2 = 111.
        int q1 = norm(colorA - (1 - a) * 255);
        int k1 = norm(q1 + (1 - a) * colorB);

        int q2 = norm(colorB - (1 - a) * 255);
        int k2 = norm(q2 + (1 - a) * colorA);

        return (k1+k2)/2;
    }

    public static int colorMix(int leftColor, float leftAlpha, int rightColor, float rightAlpha, int alpha) {
        // An alpha of 256 keeps both inputs unchanged, and smaller values scale them down before
        // they are mixed.
        leftColor = (int)((float) leftColor * alpha / 256.0f);
        rightColor = (int)((float) rightColor * alpha / 256.0f);

        return (int)(leftColor + (1 - leftAlpha) * (rightColor + (1 - rightAlpha) * 255));
    }

    private static int norm(double k) {
        // The cast truncates toward zero before the value is clamped to 0..255.
        return Math.min(255, Math.max((int)k, 0));
    }

    /** Mixes two colors that could be drawn one over another and returns resulted truecolor mixed color.
     *
     * @param color1 Color
     * @param color2 Color
     * @param a double
     * @return Color
     */
    public static Color mixColors(Color color1, Color color2, double a) {
        if (color1 == null) return color2;
        if (color2 == null) return color1;
        return new Color(colorFun(color1.getRed(), color2.getRed(), a),
                           colorFun(color1.getGreen(), color2.getGreen(), a),
                           colorFun(color1.getBlue(), color2.getBlue(), a));
    }

    public static int colorFun(int color1, int color2, double a) {
        // a is the weight of color1, so a = 1 gives color1 and a = 0 gives color2. Nothing clamps
        // the result, so an a outside 0..1 can produce components that the Color constructor
        // rejects.
        return (int)(color1 * a + color2 * (1 - a));
    }

    static int lightenFun(int color) {
        // Zero stays zero. Any other value moves two thirds of the way toward 255, for example 30
        // becomes 180.
        if (color == 0) return 0;
        return (color+255+255)/3;
    }

    /** Lighten a color by increasing its value on defined coefficient.
     */
    public static Color lighten(Color clr) {
        return new Color(lightenFun(clr.getRed()), lightenFun(clr.getGreen()), lightenFun(clr.getBlue()));
    }

    static int darkerFun(int color) {
        int decrement = 29;
        // A component of 29 or less goes to 0, and 100 becomes 71.
        return color>decrement ? color-decrement: 0;
    }

    /** Dark a color by decreasing its value on defined coefficient.
     */
    public static Color darker(Color clr) {
        return new Color(darkerFun(clr.getRed()),
                           darkerFun(clr.getGreen()),
                           darkerFun(clr.getBlue()));
    }

}
