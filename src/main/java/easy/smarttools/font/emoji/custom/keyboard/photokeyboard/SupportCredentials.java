package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

/**
 * Values are public and static, so any class can read or change them.
 */
public class SupportCredentials {
    public static String email = "support@mail.example";
    public static String password = "YOUR_PASSWORD_HERE";
}
