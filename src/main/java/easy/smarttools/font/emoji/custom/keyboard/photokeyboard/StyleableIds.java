/*
 * Groups attribute resource ids into fixed arrays for the keyboard, key, keyboard view, candidate
 * and settings attributes.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

public final class StyleableIds {

    /**
     * Each array lists its ids in ascending order; keep that order when adding ids.
     */
    public static final int[] keyboardAttrs = new int[]{

            2130968764,

            2130968765,

            2130968766,

            2130968767,

            2130968768,

            2130968769,

            2130968770,

            2130968771};

    public static final int[] keyAttrs = new int[]{

            2130968633,

            2130968634,

            2130969028,

            2130969084,

            2130969128};

    public static final int[] keyboardViewAttrs = new int[]{

            2130968971,

            2130968972,

            2130968973,

            2130968974,

            2130968975};

    /**
     * Only the array reference is final; any code can still change its elements.
     */
    public static final int[] candidateAttrs = new int[]{16842976,

                                                    16843049, 16843685,

                                                    2130968917};

    public static final int[] settingsAttrs = new int[]{

            2130969470,

            2130969471,

            2130969472,

            2130969473,

            2130969474,

            2130969475,

            2130969476,

            2130969477,

            2130969478,

            2130969479};

}
