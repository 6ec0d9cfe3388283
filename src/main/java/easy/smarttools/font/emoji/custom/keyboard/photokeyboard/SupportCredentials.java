package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

/**
 * The built-in account of the vendor's file list (AppDataFetcher); final, so no class can change it.
 */
public class SupportCredentials {
    public static final String email = "support@mail.example";
    public static final String password = "YOUR_PASSWORD_HERE";
}
