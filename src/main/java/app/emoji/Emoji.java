package app.emoji;

/**
 * One emoji of EmojiTable, kept as the text that is committed when it is picked.
 */
public class Emoji {

    private final String emoji;

    private Emoji(String emoji) {
        this.emoji = emoji;
    }

    /**
     * Only one UTF-16 unit fits, so code points above U+FFFF need ofCodePoint. The text is always
     * one char long.
     */
    public static Emoji ofChar(char c) {
        return new Emoji(String.valueOf(c));
    }

    /**
     * Code points above U+FFFF become a surrogate pair, so the text is two chars long.
     */
    public static Emoji ofCodePoint(int codePoint) {
        return new Emoji(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
