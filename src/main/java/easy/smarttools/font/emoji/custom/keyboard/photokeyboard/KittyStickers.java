/*
 * Holds the names of eight kitty stickers and a list that starts with the same names in the same
 * order.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import java.util.ArrayList;
import java.util.Arrays;

public class KittyStickers {

    public static String stickerNames[] = new String[]{
            "kitty1",
            "kitty2",
            "kitty3",
            "kitty4",
            "kitty5",
            "kitty6",
            "kitty7",
            "kitty8"
    };

    /**
     * A separate ArrayList, so adding or removing names leaves stickerNames unchanged.
     */
    public static ArrayList<String> installedThemeNames = new ArrayList<>(Arrays.asList(stickerNames));
}
