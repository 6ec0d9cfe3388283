/*
 * Holds one fixed, ordered list of Emoji values, built once from Unicode values written as
 * hexadecimal literals. Each value that fits in a single Java char is passed to Emoji.ofChar as a
 * char literal. Each value above 0xFFFF cannot be written as a char literal, so it is passed to
 * Emoji.ofCodePoint as an int literal instead.
 */
package app.emoji;

/**
 * Has no members other than the static array, so all use goes through EmojiTable.EMOJIS. The Emoji
 * objects are created when the class is first initialised, which happens on the first read of
 * EMOJIS because an array is not a compile-time constant. Each factory call therefore runs only
 * once for the life of the class loader, and later reads return the same array and the same Emoji
 * objects.
 */
public class EmojiTable {

    public static final Emoji[] EMOJIS = new Emoji[] {
        Emoji.ofChar('\u2764'), Emoji.ofCodePoint(0x1F49B), Emoji.ofCodePoint(0x1F49A), Emoji.ofCodePoint(0x1F499), Emoji.ofCodePoint(0x1F49C),
        Emoji.ofCodePoint(0x1F494), Emoji.ofChar('\u2763'), Emoji.ofCodePoint(0x1F495), Emoji.ofCodePoint(0x1F49E), Emoji.ofCodePoint(0x1F493),
        Emoji.ofCodePoint(0x1F497), Emoji.ofCodePoint(0x1F496), Emoji.ofCodePoint(0x1F498), Emoji.ofCodePoint(0x1F49D), Emoji.ofCodePoint(0x1F49F),
        Emoji.ofChar('\u262e'), Emoji.ofChar('\u271d'), Emoji.ofChar('\u262a'), Emoji.ofCodePoint(0x1F549), Emoji.ofChar('\u2638'),
        Emoji.ofCodePoint(0x1F54E), Emoji.ofChar('\u262f'), Emoji.ofCodePoint(0x1F233), Emoji.ofCodePoint(0x1F239), Emoji.ofChar('\ue532'),
        Emoji.ofChar('\ue533'), Emoji.ofChar('\ue534'), Emoji.ofChar('\ue535'), Emoji.ofCodePoint(0x1F250), Emoji.ofChar('\u3299'),
        Emoji.ofChar('\u3297'), Emoji.ofCodePoint(0x1F234), Emoji.ofCodePoint(0x1F232), Emoji.ofCodePoint(0x1F191), Emoji.ofCodePoint(0x1F198),
        Emoji.ofChar('\u26d4'), Emoji.ofCodePoint(0x1F4DB), Emoji.ofCodePoint(0x1F6AB), Emoji.ofChar('\u274c'), Emoji.ofChar('\u2b55'),
        Emoji.ofChar('\ue334'), Emoji.ofCodePoint(0x1F51E), Emoji.ofCodePoint(0x1F4F5), Emoji.ofCodePoint(0x1F6AF), Emoji.ofCodePoint(0x1F6B1),
        Emoji.ofCodePoint(0x1F6B3), Emoji.ofCodePoint(0x1F6B7), Emoji.ofChar('\u203c'), Emoji.ofChar('\u2049'), Emoji.ofChar('\u2757'),
        Emoji.ofChar('\u2753'), Emoji.ofChar('\u2755'), Emoji.ofChar('\u2754'), Emoji.ofCodePoint(0x1F4AF), Emoji.ofChar('\ue252'),
        Emoji.ofCodePoint(0x1F6B8), Emoji.ofCodePoint(0x1F506), Emoji.ofCodePoint(0x1F505), Emoji.ofCodePoint(0x1F531), Emoji.ofCodePoint(0x1F530),
        Emoji.ofChar('\u267b'), Emoji.ofChar('\u2733'), Emoji.ofChar('\u2747'), Emoji.ofChar('\u274e'), Emoji.ofChar('\u2705'),
        Emoji.ofCodePoint(0x1F4B9), Emoji.ofCodePoint(0x1F300), Emoji.ofCodePoint(0x1F6BE), Emoji.ofCodePoint(0x1F6B0), Emoji.ofCodePoint(0x1F17F),
        Emoji.ofChar('\u267f'), Emoji.ofCodePoint(0x1F6AD), Emoji.ofCodePoint(0x1F202), Emoji.ofChar('\u24c2'), Emoji.ofCodePoint(0x1F6C2),
        Emoji.ofCodePoint(0x1F6C4), Emoji.ofCodePoint(0x1F6C5), Emoji.ofCodePoint(0x1F6C3), Emoji.ofCodePoint(0x1F6B9), Emoji.ofCodePoint(0x1F6BA),
        Emoji.ofCodePoint(0x1F6BC), Emoji.ofCodePoint(0x1F6BB), Emoji.ofCodePoint(0x1F6AE), Emoji.ofChar('\ue225'), Emoji.ofChar('\ue21c'),
        Emoji.ofChar('\ue21d'), Emoji.ofChar('\ue21e'), Emoji.ofChar('\ue21f'), Emoji.ofChar('\ue220'), Emoji.ofChar('\ue221'),
        Emoji.ofChar('\ue222'), Emoji.ofChar('\ue223'), Emoji.ofChar('\ue224'), Emoji.ofCodePoint(0x1F51F), Emoji.ofCodePoint(0x1F522),
        Emoji.ofCodePoint(0x1F523), Emoji.ofChar('\u2b06'), Emoji.ofChar('\u2b07'), Emoji.ofChar('\u2b05'), Emoji.ofChar('\u27a1'),
        Emoji.ofCodePoint(0x1F520), Emoji.ofCodePoint(0x1F521), Emoji.ofCodePoint(0x1F524), Emoji.ofChar('\u2197'), Emoji.ofChar('\u2196'),
        Emoji.ofChar('\u2198'), Emoji.ofChar('\u2199'), Emoji.ofChar('\u2194'), Emoji.ofChar('\u2195'), Emoji.ofCodePoint(0x1F504),
        Emoji.ofChar('\u25c0'), Emoji.ofChar('\u25b6'), Emoji.ofCodePoint(0x1F53C), Emoji.ofCodePoint(0x1F53D), Emoji.ofChar('\u21a9'),
        Emoji.ofChar('\u21aa'), Emoji.ofChar('\u2139'), Emoji.ofChar('\u23ea'), Emoji.ofChar('\u23e9'), Emoji.ofChar('\u23ed'),
        Emoji.ofChar('\u23ef'), Emoji.ofChar('\u23ee'), Emoji.ofChar('\u23f8'), Emoji.ofChar('\u23f9'), Emoji.ofChar('\u23fa'),
        Emoji.ofChar('\u23eb'), Emoji.ofChar('\u23ec'), Emoji.ofChar('\u2935'), Emoji.ofChar('\u2934'), Emoji.ofCodePoint(0x1F197),
        Emoji.ofCodePoint(0x1F500), Emoji.ofCodePoint(0x1F501), Emoji.ofCodePoint(0x1F502), Emoji.ofCodePoint(0x1F195), Emoji.ofCodePoint(0x1F199),
        Emoji.ofCodePoint(0x1F192), Emoji.ofCodePoint(0x1F193), Emoji.ofCodePoint(0x1F196), Emoji.ofCodePoint(0x1F4F6), Emoji.ofCodePoint(0x1F3A6),
        Emoji.ofCodePoint(0x1F201), Emoji.ofCodePoint(0x1F4B2), Emoji.ofCodePoint(0x1F4B1), Emoji.ofChar('\u00a9'), Emoji.ofChar('\u00ae'),
        Emoji.ofChar('\u2122'), Emoji.ofCodePoint(0x1F51D), Emoji.ofCodePoint(0x1F51A), Emoji.ofCodePoint(0x1F519), Emoji.ofCodePoint(0x1F51B),
        Emoji.ofCodePoint(0x1F51C), Emoji.ofCodePoint(0x1F503), Emoji.ofChar('\u2716'), Emoji.ofChar('\u2795'), Emoji.ofChar('\u2796'),
        Emoji.ofChar('\u2797'), Emoji.ofChar('\u2714'), Emoji.ofChar('\u2611'), Emoji.ofCodePoint(0x1F518), Emoji.ofChar('\u27b0'),
        Emoji.ofCodePoint(0x1F4AE), Emoji.ofChar('\u25fc'), Emoji.ofChar('\u25fb'), Emoji.ofChar('\u25fe'), Emoji.ofChar('\u25fd'),
        Emoji.ofChar('\u25aa'), Emoji.ofChar('\u25ab'), Emoji.ofCodePoint(0x1F53A), Emoji.ofCodePoint(0x1F532), Emoji.ofCodePoint(0x1F533),
        Emoji.ofChar('\u26ab'), Emoji.ofChar('\u26aa'), Emoji.ofCodePoint(0x1F534), Emoji.ofCodePoint(0x1F535), Emoji.ofCodePoint(0x1F53B),
        Emoji.ofChar('\u2b1c'), Emoji.ofChar('\u2b1b'), Emoji.ofCodePoint(0x1F536), Emoji.ofCodePoint(0x1F537), Emoji.ofCodePoint(0x1F538),
        Emoji.ofCodePoint(0x1F539), Emoji.ofCodePoint(0x1F50A), Emoji.ofCodePoint(0x1F509), Emoji.ofCodePoint(0x1F508), Emoji.ofCodePoint(0x1F507),
        Emoji.ofCodePoint(0x1F514), Emoji.ofCodePoint(0x1F515), Emoji.ofCodePoint(0x1F4E2), Emoji.ofCodePoint(0x1F4E3), Emoji.ofCodePoint(0x1F0CF),
        Emoji.ofCodePoint(0x1F004), Emoji.ofChar('\u2660'), Emoji.ofChar('\u2665'), Emoji.ofChar('\u2663'), Emoji.ofChar('\u2666'),
        Emoji.ofCodePoint(0x1F3B4), Emoji.ofCodePoint(0x1F4AC), Emoji.ofCodePoint(0x1F5EF), Emoji.ofCodePoint(0x1F4AD), Emoji.ofCodePoint(0x1F55B),
        Emoji.ofCodePoint(0x1F567), Emoji.ofCodePoint(0x1F550), Emoji.ofCodePoint(0x1F55C), Emoji.ofCodePoint(0x1F551), Emoji.ofCodePoint(0x1F55D),
        Emoji.ofCodePoint(0x1F552), Emoji.ofCodePoint(0x1F55E), Emoji.ofCodePoint(0x1F553), Emoji.ofCodePoint(0x1F55F), Emoji.ofCodePoint(0x1F554),
        Emoji.ofCodePoint(0x1F560), Emoji.ofCodePoint(0x1F555), Emoji.ofCodePoint(0x1F556), Emoji.ofCodePoint(0x1F557), Emoji.ofCodePoint(0x1F558),
        Emoji.ofCodePoint(0x1F559), Emoji.ofCodePoint(0x1F55A), Emoji.ofCodePoint(0x1F561), Emoji.ofCodePoint(0x1F562), Emoji.ofCodePoint(0x1F563),
        Emoji.ofCodePoint(0x1F564), Emoji.ofCodePoint(0x1F565), Emoji.ofCodePoint(0x1F566),
    };
}
