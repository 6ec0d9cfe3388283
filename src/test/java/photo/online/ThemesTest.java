/*
 * Runs the theme screens of PhotoListThemeActivity under Robolectric with native graphics. The
 * activity has a local grid of bundled and downloaded themes, with the applied one checked, and an
 * online page of RecyclerView cards built from parsed JSON. Tapping a card downloads the theme's
 * zip and unpacks it under AdFlags.themesPath. Tapping a grid tile starts an apply screen, which
 * writes preferences and the keyboard_image files. PhotoSimpleIME's input view then draws that
 * image behind the keys. Shared preferences and AdFlags statics carry the applied theme from
 * screen to screen, and all background work is awaited with waitFor.
 */
package photo.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.manager.ad_preferences.AllPreferenceKeys;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoApplyDownloadedSingleThemeActivity;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoApplySingleThemeActivity;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoSimpleIME;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// The theme screens as a user goes through them, against the stand-in server's themes.example
// (blue "New", green "Special", grey: text #FACC15, keyboard image #111827).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the screens write to, read back by the assertions.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, 0);
    private PhotoListThemeActivity list;
    private GridView grid;

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock on by 100 ms and then checks the condition. After 200
        // rounds, roughly 30 s of real sleeping, the test fails.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    private static int pixel(String path) {
        android.graphics.Bitmap image = BitmapFactory.decodeFile(path);
        // Returns 0 for a missing or undecodable file, so a wait on a colour keeps polling until
        // the file has been written.
        return image == null ? 0 : image.getPixel(0, 0);
    }

    // the colour the input method's view shows behind the keys
    private static int keyboardBackground() {
        // A new service is set up on each call, so the view reflects the preferences and files as
        // they stand at that moment.
        View view = Robolectric.setupService(PhotoSimpleIME.class).onCreateInputView();
        return ((BitmapDrawable) view.findViewById(R.id.contents).getBackground()).getBitmap().getPixel(0, 0);
    }

    private boolean checked(int position) {
        // A tile counts as applied when its checkbox view is VISIBLE. The row is rebuilt here, so
        // it reflects the current state.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.checkbox).getVisibility() == View.VISIBLE;
    }

    private RecyclerView onlinePage(int cards) throws InterruptedException {
        list.findViewById(R.id.btnOnline).performClick();
        RecyclerView cardList = list.findViewById(R.id.recyclerview);
        // Waits for both the item count and the laid-out children, since the tests tap children by
        // index.
        waitFor(() -> cardList.getAdapter().getItemCount() == cards && cardList.getChildCount() == cards);
        return cardList;
    }

    private OnlineThemeFragment.ThemeAdapter cards(RecyclerView cardList) {
        return (OnlineThemeFragment.ThemeAdapter) cardList.getAdapter();
    }

    // taps a tile of the local grid and opens the screen it starts
    private <T extends android.app.Activity> T tapTile(int position, Class<T> screen) {
        grid.performItemClick(null, position, position);
        // The grid click has to start an activity. Its intent is then used to build the expected
        // screen, so any extras set by the grid reach it.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Before
    public void openThemes() throws InterruptedException {
        AdFlags.loadSettings(context); // as home does before it starts the theme list
        list = Robolectric.buildActivity(PhotoListThemeActivity.class).setup().get();
        grid = list.findViewById(R.id.gridView1);
        // An enabled grid with an adapter is taken as the sign that the load has finished.
        waitFor(() -> grid.getAdapter() != null && grid.isEnabled());
    }

    @Test
    public void listsTheBundledAndTheOnlineThemes() throws Exception {
        assertTrue(checked(0)); // nothing applied yet: the first bundled theme
        assertFalse(checked(1));

        // Three cards come from the served list.
        RecyclerView cardList = onlinePage(3);
        OnlineDictionary blue = cards(cardList).themes.get(0);
        assertEquals("blue.zip", blue.themeFolder);
        assertEquals("https://themes.example/files/KeyData/blue.zip", blue.downloadUrl);
        assertEquals("https://themes.example/files/KeyData/Thumb/blue.png", blue.thumbUrl);
        assertEquals("New", blue.tag);

        // An installed theme is left out (a folder with a short name hides no other); an entry
        // that breaks the JSON ends the list there.
        new File(AdFlags.themesPath, "red").mkdirs();
        new File(AdFlags.themesPath, "ab").mkdirs();
        // Fragment index 1 is the online page that onlinePage opened.
        OnlineThemeFragment online = (OnlineThemeFragment) list.getSupportFragmentManager().getFragments().get(1);
        String entry = "{\"Theme_Id\":\"9\",\"ThemeName\":\"T\",\"ThemeFolder\":\"%s.zip\",\"Themepreview\":\"%<s.png\","
                + "\"Category\":\"Black\",\"Total_Count\":\"4\",\"Top_Ribbon\":\"None\"}";
        online.parseThemes("{\"DIY_background\":[" + String.format(entry, "red") + "," + String.format(entry, "teal")
                + ",{\"Theme_Id\":\"9\"}," + String.format(entry, "violet") + "]}", "");
        assertEquals(4, cards(cardList).getItemCount());
        assertEquals("teal.zip", cards(cardList).themes.get(3).themeFolder);
    }

    @Test
    public void downloadsAThemeAndAppliesIt() throws Exception {
        RecyclerView cardList = onlinePage(3);
        // A zip the server lacks: nothing is unpacked and the card stays.
        OnlineThemeFragment online = (OnlineThemeFragment) list.getSupportFragmentManager().getFragments().get(1);
        online.parseThemes("{\"DIY_background\":[{\"Theme_Id\":\"9\",\"ThemeName\":\"T\",\"ThemeFolder\":\"gone.zip\","
                + "\"Themepreview\":\"gone.png\",\"Category\":\"Black\",\"Total_Count\":\"1\",\"Top_Ribbon\":\"None\"}]}", "");
        // The added card is the fourth child, at index 3.
        waitFor(() -> cardList.getChildCount() == 4);
        cardList.getChildAt(3).findViewById(R.id.imageView1).performClick();
        // The progress dialog closes once the download ends, whatever the outcome.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the download's progress
        assertFalse(new File(AdFlags.themesPath, "gone.zip").exists());
        assertFalse(new File(AdFlags.themesPath, "gone").exists());
        // The failed card stays, so four cards remain.
        assertEquals(4, cards(cardList).getItemCount());

        // Child 2 is grey. Once it is unpacked its card leaves the list, and the count drops back
        // to three.
        cardList.getChildAt(2).findViewById(R.id.imageView1).performClick();
        waitFor(() -> cards(cardList).getItemCount() == 3);
        File theme = new File(AdFlags.themesPath, "grey");
        // After unpacking, the theme0 tree sits in the folder, the zip is removed, and its name is
        // added to the allthemeName set.
        assertTrue(new File(theme, "theme0/drawable-mdpi/key_unpresed.9.png").isFile());
        assertFalse(new File(AdFlags.themesPath, "grey.zip").exists());
        assertTrue(prefs.getStringSet("allthemeName", null).contains("grey.zip"));

        list.findViewById(R.id.btnOffline).performClick();
        // The downloaded theme is the last tile, at position 12 of 13.
        waitFor(() -> grid.isEnabled() && grid.getAdapter().getCount() == 13);
        assertFalse(checked(12));
        assertTrue(checked(0)); // still, after the downloaded row is drawn
        PhotoApplyDownloadedSingleThemeActivity apply = tapTile(12, PhotoApplyDownloadedSingleThemeActivity.class);
        apply.findViewById(R.id.ApplyTheme).performClick();
        String keyboardImage = AdFlags.getStorageDir(context) + "/keyboard_image.png";
        // Polling the saved file's first pixel waits until the image has been written in the
        // theme's colour.
        waitFor(() -> pixel(keyboardImage) == 0xFF111827); // the receiver's work
        assertTrue(prefs.getBoolean("onlineThemeSelected", false));
        // The stored value is the path of the unpacked folder itself.
        assertEquals(theme.getPath(), prefs.getString("onlineSelectedThemePackageName", null));
        assertEquals(0xFFFACC15, prefs.getInt("textColorCode", 0));

        // The keyboard draws the saved image as its background.
        assertEquals(0xFF111827, keyboardBackground());
        assertTrue(prefs.getBoolean("onlineThemeSelected", false)); // the keyboard found the theme's keys
        list.findViewById(R.id.btnOffline).performClick();
        waitFor(() -> grid.isEnabled());
        // After a reload, the downloaded tile shows as applied.
        assertTrue(checked(12));
    }

    @Test
    public void appliesABundledTheme() throws Exception {
        PhotoApplySingleThemeActivity apply = tapTile(3, PhotoApplySingleThemeActivity.class);
        apply.findViewById(R.id.ApplyTheme).performClick();
        // The apply button is disabled once it has been used.
        assertFalse(apply.findViewById(R.id.ApplyTheme).isEnabled());
        assertEquals(3, prefs.getInt("tmpPos", -1));
        assertEquals("3rose", prefs.getString("folderName", null));
        assertEquals("3rose/rose 1.png", prefs.getString("selectedTheme", null));
        // The text colour is taken from PhotoSimpleIME.keyColors at the tile's position.
        assertEquals(PhotoSimpleIME.keyColors[3], prefs.getInt("textColorCode", 0));
        // The portrait and landscape images and the keyboard background must all start with the
        // bundled background's first pixel.
        int rose = BitmapFactory.decodeStream(context.getAssets().open("background/3rose.png")).getPixel(0, 0);
        assertEquals(rose, pixel(AdFlags.getStorageDir(context) + "/keyboard_image.png"));
        assertEquals(rose, pixel(AdFlags.getStorageDir(context) + "/keyboard_image_land.png"));
        assertEquals(rose, keyboardBackground());

        list.findViewById(R.id.btnOffline).performClick();
        waitFor(() -> grid.isEnabled());
        assertTrue(checked(3));
        // The check mark moves from the default tile 0 to tile 3.
        assertFalse(checked(0));
    }

    @Test
    public void aBundledThemeKeepsThePortraitPhotoWhenTheUserSaysNo() throws Exception {
        String photo = AdFlags.getStorageDir(context) + "/keyboard_image.png";
        // With an empty portrait file present and isPhotoSet true, applying asks before replacing
        // the photo.
        new FileOutputStream(photo).close();
        AdFlags.isPhotoSet = true;
        PhotoApplySingleThemeActivity apply = tapTile(5, PhotoApplySingleThemeActivity.class);
        apply.findViewById(R.id.ApplyTheme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Answering no leaves the portrait file at 0 bytes. The landscape image is still written
        // and the position is still saved.
        assertEquals(0, new File(photo).length());
        assertTrue(new File(AdFlags.getStorageDir(context) + "/keyboard_image_land.png").length() > 0);
        assertTrue(AdFlags.isPhotoSet);
        assertEquals(5, prefs.getInt("tmpPos", -1));
        // Resets the static so later tests in the same process start without a photo.
        AdFlags.isPhotoSet = false;
    }

    /** After a turn of the screen the local button reloads the list; a folder without images applies nothing. */
    @Test
    public void theLocalListAfterATurnAndAnEmptyFolder() throws Exception {
        // recreate() rebuilds the activity as after a turn, so the fields are pointed at the new
        // instance.
        list = Robolectric.buildActivity(PhotoListThemeActivity.class).setup().recreate().get();
        grid = list.findViewById(R.id.gridView1);
        list.findViewById(R.id.btnOffline).performClick();
        waitFor(() -> grid.getAdapter() != null && grid.isEnabled());

        // "none" names a folder with no images, so applying finds nothing to use.
        Intent intent = new Intent(context, PhotoApplySingleThemeActivity.class).putExtra("folderName", "none");
        Robolectric.buildActivity(PhotoApplySingleThemeActivity.class, intent).setup().get()
                .findViewById(R.id.ApplyTheme).performClick();
        // tmpPos stays unset and reads back as the default -1.
        assertEquals(-1, prefs.getInt("tmpPos", -1));
    }
}
