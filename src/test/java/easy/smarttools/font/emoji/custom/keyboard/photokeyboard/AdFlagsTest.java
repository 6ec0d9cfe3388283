/*
 * Checks three parts of AdFlags: loadSettings copying the stored preferences into its static
 * fields, updateOnlineBoth and setThemePortraitBackground copying a theme's keyboard image into
 * storage, and case-blind word lookups. The stored background is checked through its pixel colour,
 * read back with BitmapFactory.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.manager.ad_preferences.AllPreferenceKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdFlagsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsReadBackUnderTheKeysTheScreensWrite() {
        // commit() writes synchronously, so loadSettings reads these values at once.
        context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).edit()
                .putBoolean("capsEnable", false).putInt("keyboardHeight", 700)
                .putInt("CurrFontStyle", 5).putInt("KeyTrans", 120).putInt("textColorCode", Color.RED)
                .putBoolean("isLandScapePhotoSet", true).putBoolean("ispotraitbgcolorchange", true)
                .putInt("CurrLang", 14).putInt("flg_lang_change", 3)
                .putString("SelectedLanguages", "[\"English.0\",\"German.14\"]")
                .putBoolean("IsPermissionGranted", true).putBoolean("emojisupport", false)
                .putBoolean("onlineThemeSelected", true).putString("onlineSelectedThemePackageName", "/t/blue")
                .putInt("onlineSelectedThemeNo", 2).commit();
        AdFlags.loadSettings(context);

        assertFalse(AdFlags.autoCapsEnabled);
        assertEquals(700, AdFlags.keyboardHeight);
        // Font style 5 gives the path fonts/font5.ttf.
        assertEquals("fonts/font5.ttf", AdFlags.fontPaths[AdFlags.selectedFontStyle]);
        assertEquals(120, AdFlags.keyTransparency);
        assertEquals(Color.RED, AdFlags.textColor);
        // Only textColorCode was written, and hintColor is expected to take the same colour.
        assertEquals(Color.RED, AdFlags.hintColor);
        // isPhotoSet was not written, so it must come back false.
        assertTrue(AdFlags.isLandscapePhotoSet && AdFlags.isPortraitBgColorChanged && !AdFlags.isPhotoSet);
        assertEquals(14, AdFlags.layoutIndex);
        assertEquals(3, AdFlags.layoutType);
        // The stored string is a JSON array, read back as a list in the same order.
        assertEquals(Arrays.asList("English.0", "German.14"), AdFlags.selectedLanguages);
        assertTrue(AdFlags.permissionGranted && AdFlags.onlineThemeSelected);
        assertFalse(AdFlags.emojiSupported);
        // The stored online theme name comes back as themeDir.
        assertEquals("/t/blue", AdFlags.themeDir);
        assertEquals(2, AdFlags.themeIndex);
        assertEquals(context.getFilesDir().getAbsolutePath(), AdFlags.storagePath);
        assertTrue(AdFlags.themesPath.endsWith("/themes/"));
    }

    @Test
    public void downloadedThemeBackgroundLandsWhereTheKeyboardReadsIt() throws Exception {
        // Themes sit as <dir>/theme<index>; themeDir is set to the parent, and index 1 picks
        // theme1.
        File theme = new File(context.getCacheDir(), "blue/theme1");
        theme.mkdirs();
        // A 4 × 2 bitmap; pixel (3, 1) is its last pixel.
        Bitmap green = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(theme, "keyboard_image.png"))) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdFlags.themeDir = theme.getParent();
        AdFlags.themeIndex = 1;
        AdFlags.updateOnlineBoth(context);

        // Both the portrait and the landscape image must hold the theme's green.
        for (String name : new String[]{"/keyboard_image.png", "/keyboard_image_land.png"}) {
            assertEquals(Color.GREEN, pixel(name));
        }
        // A theme without the image leaves the keyboard image as it was.
        AdFlags.themeIndex = 9;
        AdFlags.setThemePortraitBackground(context);
        assertEquals(Color.GREEN, pixel("/keyboard_image.png"));
    }

    /**
     * Reads one pixel from a file in the keyboard's storage folder.
     */
    private int pixel(String name) throws Exception {
        try (FileInputStream in = new FileInputStream(AdFlags.getStorageDir(context) + name)) {
            return BitmapFactory.decodeStream(in).getPixel(3, 1);
        }
    }

    @Test
    public void wordListLookupsIgnoreCase() {
        AdFlags.dictionaryWords.clear();
        AdFlags.dictionaryWords.addAll(Arrays.asList("hello", "Help", "world"));
        // "HE" matches "hello" and "Help", in list order, whatever their case.
        assertArrayEquals(new Object[]{"hello", "Help"}, AdFlags.getWordVariants("HE").toArray());
        // Only "world" starts with "w".
        assertEquals(Arrays.asList("world"), AdFlags.lookupSuggestions("w", "\0"));
    }
}
