/*
 * Blends two ARGB colors linearly, channel by channel.
 */
package app.util;

public class ColorInterpolator {

    public static int blendColors(float ratio, int color1, int color2) {
        int color1a = (color1 >> 24) & 0xff;
        int color1r = (color1 >> 16) & 0xff;
        int color1g = (color1 >> 8) & 0xff;
        int color1b = (color1) & 0xff;

        int color2a = (color2 >> 24) & 0xff;
        int color2r = (color2 >> 16) & 0xff;
        int color2g = (color2 >> 8) & 0xff;
        int color2b = (color2) & 0xff;

        // Each channel moves from color1 toward color2 by ratio and is truncated toward zero: at
        // ratio 0.5, red from 0 to 255 gives (int)127.5 = 127. Ratio 0 returns color1 and ratio 1
        // returns color2. Outside 0 to 1, a channel can leave 0–255 and spill into its neighbours
        // when packed.
        int colorRationNewA = (int) ((color2a - color1a) * ratio);
        int colorRationNewR = (int) ((color2r - color1r) * ratio);
        int colorRationNewG = (int) ((color2g - color1g) * ratio);
        int colorRationNewB = (int) ((color2b - color1b) * ratio);

        int colorA = colorRationNewA + color1a;
        int colorR = colorRationNewR + color1r;
        int colorG = colorRationNewG + color1g;
        int colorB = colorRationNewB + color1b;

        return (((colorA << 24) | ((colorR << 16) | ((colorG << 8) | colorB))));

    }
}
