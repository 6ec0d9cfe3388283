package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

/**
 * Each array holds five keyboard layout xml resource ids, one per index, read by position.
 */
public class KeyboardLayoutTable {
    public static int[] plainLayouts = {2132017406, 2132017405, 2132017408, 2132017412, 2132017410};
    public static int[] capsLayouts = {2132017189, 2132017188, 2132017191, 2132017195, 2132017193};
    public static int[] capsOnLayouts = {2132017300, 2132017299, 2132017302, 2132017306, 2132017304};
}
