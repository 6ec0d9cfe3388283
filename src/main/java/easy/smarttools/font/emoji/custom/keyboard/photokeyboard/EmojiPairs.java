package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Words and the emoji the candidate strip shows after them, read by the same index: values.get(i)
 * is the emoji of keys.get(i).
 */
public class EmojiPairs {

    /**
     * Order matters: entry i here pairs with entry i of CODE_POINTS, both 26 long.
     */
    public static final List<String> keys = Arrays.asList("love", "heart", "happy", "smile", "lol",
            "sad", "cry", "angry", "kiss", "cool", "sleep", "ok", "yes", "good", "no", "hello",
            "thanks", "party", "birthday", "cake", "fire", "star", "sun", "music", "phone", "time");

    private static final int[] CODE_POINTS = {0x2764, 0x2764, 0x1F60A, 0x1F604, 0x1F602,
            0x1F622, 0x1F62D, 0x1F620, 0x1F618, 0x1F60E, 0x1F634, 0x1F44C, 0x1F44D, 0x1F44D, 0x274C, 0x1F44B,
            0x1F64F, 0x1F389, 0x1F382, 0x1F370, 0x1F525, 0x2B50, 0x2600, 0x1F3B5, 0x1F4F1, 0x23F0};

    public static final List<String> values = new ArrayList<String>();

    static {
        for (int codePoint : CODE_POINTS) {
            // Code points above 0xFFFF become two chars, so 0x1F60A gives a two-char string and
            // 0x2764 a one-char string.
            values.add(new String(Character.toChars(codePoint)));
        }
    }
}
