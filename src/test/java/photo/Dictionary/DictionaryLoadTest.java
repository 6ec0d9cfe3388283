/*
 * Runs both dictionary screens, DictionaryLoad and PhotoDictionaryLoadActivity, under Robolectric,
 * starting from a folder that holds only English.txt. Each screen lists the word files it can
 * offer and marks a row available when its file already exists locally. A tap on a row downloads
 * that file into the dictionaries folder under AdFlags.storagePath. The first test then follows
 * the downloaded German list into PhotoSimpleIME. There, picking the language in the keyboard menu
 * swaps the layout and loads the new words into AdFlags.dictionaryWords, which feed the suggestion
 * strip. Results arrive through background work and main-looper callbacks, so every check waits
 * with waitFor.
 */
package photo.Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ListView;

import app.adapter.DictionaryEntry;
import com.manager.ad_preferences.AllPreferenceKeys;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.HorizontalListView;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoDictionaryLoadActivity;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoSimpleIME;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The two dictionary screens: the stand-in server's word files listed, one downloaded by a tap. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryLoadTest {

    /**
     * Polls up to 1200 rounds, each idling the main looper and then sleeping 50 ms, about a minute
     * in all. It returns quietly on timeout, so the assertion that follows is what reports the
     * failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Before
    public void englishIsThere() throws Exception {
        // As the home screen's first run leaves it: the English word list in the dictionaries folder.
        Context context = RuntimeEnvironment.getApplication();
        // Settings are loaded first so that AdFlags.storagePath holds the folder used on the next
        // line.
        AdFlags.loadSettings(context);
        File folder = new File(AdFlags.storagePath, "dictionaries");
        folder.mkdirs();
        // The keyboard test later waits for "hello" from this file.
        Files.write(new File(folder, "English.txt").toPath(), Arrays.asList("hello", "world"));
    }

    /**
     * Flattens the adapter into "Name+" for rows whose file is present and "Name-" otherwise, for
     * example "English+", so a whole list can be compared at once.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DictionaryEntry e = (DictionaryEntry) list.getAdapter().getItem(i);
            rows.add(e.word + (e.available ? "+" : "-"));
        }
        return rows;
    }

    /** Taps the row's ripple and waits for the word file to arrive in the dictionaries folder. */
    private static File download(ListView list, int row) throws Exception {
        DictionaryEntry entry = (DictionaryEntry) list.getAdapter().getItem(row);
        // The click goes to the llm view of a freshly built row view.
        list.getAdapter().getView(row, null, list).findViewById(R.id.llm).performClick();
        File file = new File(AdFlags.storagePath + "/dictionaries/" + entry.word + ".txt");
        // The entry is the adapter's own object, so the wait ends once the screen flips its
        // available flag.
        waitFor(() -> entry.available);
        assertTrue(file.isFile());
        return file;
    }

    private static void assertDownloads(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.setupActivity(screen);
        ListView list = activity.findViewById(R.id.listView1);
        // Four rows are expected: the local English file plus French, German and Spanish.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("English+", "French-", "German-", "Spanish-"), rows(list));

        // Row 2 is German in the list asserted just above.
        File german = download(list, 2);
        assertEquals(Files.readAllLines(Paths.get("stubs/server/data/dictionary/German.txt")),
                Files.readAllLines(german.toPath()));
        // Only English.txt and German.txt may sit in the folder, so the download wrote nothing
        // else there.
        assertEquals(2, german.getParentFile().list().length);
        assertEquals(Arrays.asList("English+", "French-", "German+", "Spanish-"), rows(list));
    }

    @Test
    public void downloadedWordFileIsTheKeyboardsOnceItsLanguageIsPickedThere() throws Exception {
        assertDownloads(DictionaryLoad.class);
        // The same screen is reached again through its static instance after setup.
        ListView list = DictionaryLoad.instance.findViewById(R.id.listView1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.llm).performClick();
        // Row 0 is English, which is already present, so the tap only raises a toast.
        assertEquals("English Dictionary was already downloaded", ShadowToast.getTextOfLatestToast());

        // The languages screen has put German in the keyboard's list; the keyboard opens on a field
        // with the English words.
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        // German is saved with 14 after its dot, and that same number is expected in CurrLang
        // below.
        prefs.edit().putString("SelectedLanguages", "[\"English(US).0\",\"German.14\"]").commit();
        // As in a new process, the keyboard's list and word list are made anew.
        AdFlags.languageAdapter = null;
        AdFlags.dictionaryWords.clear();
        EditText text = new EditText(context);
        EditorInfo field = new EditorInfo();
        PhotoSimpleIME ime = Robolectric.setupService(PhotoSimpleIME.class);
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(text.onCreateInputConnection(field), field);
        ime.onStartInputView(field, false);
        waitFor(() -> AdFlags.dictionaryWords.contains("hello"));

        // Menu, languages, German: its layout, its name and its words.
        Dialog keyboard = ime.getWindow();
        keyboard.findViewById(R.id.btnTheme).performClick();
        keyboard.findViewById(R.id.btnLanguage).performClick();
        ListView languages = keyboard.findViewById(R.id.keyboardlang);
        // Row 1 of the keyboard's language list is German, the second saved entry.
        languages.getAdapter().getView(1, null, languages).performClick();
        assertEquals(14, prefs.getInt("CurrLang", 0));
        assertEquals("German", prefs.getString("SelectLangName", null));
        KeyboardView keys = keyboard.findViewById(R.id.keyboard);
        StringBuilder letters = new StringBuilder();
        // Keeps only keys whose label is a single letter, in key order, which skips null labels
        // and longer labels.
        for (Keyboard.Key key : keys.getKeyboard().getKeys())
            if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0)))
                letters.append(key.label);
        assertEquals("qwertzuiopüasdfghjklöäyxcvbnmß", letters.toString().toLowerCase());
        // A German word appearing in the shared list shows that the word list switched along with
        // the layout.
        waitFor(() -> AdFlags.dictionaryWords.contains("tastatur"));

        // Typing suggests the downloaded words, after the typed word in quotes.
        HorizontalListView strip = keyboard.findViewById(R.id.horizontalListView1);
        for (String typed : new String[]{"H", "Ha"}) {
            // Each round sends only the newest letter as a lower-case key code: first 'h', then
            // 'a'.
            char c = typed.toLowerCase().charAt(typed.length() - 1);
            ime.onKey(c, new int[]{c});
            // Strip item 0 is the typed text in quotes, so the wait ends only once that round's
            // suggestions have been drawn.
            waitFor(() -> strip.getAdapter() != null && ("\"" + typed + "\"").equals(strip.getAdapter().getItem(0)));
        }
        assertEquals("Ha", text.getText().toString());
        // Items 1 and 2 are the words starting with "ha", in the order the strip shows them.
        assertEquals(Arrays.asList("haus", "hallo"), Arrays.asList(strip.getAdapter().getItem(1), strip.getAdapter().getItem(2)));
    }

    @Test
    public void secondScreenListsThroughSoapAndDownloadsFromTheAppsHost() throws Exception {
        // Repeats the same listing and German download on the second screen.
        assertDownloads(PhotoDictionaryLoadActivity.class);
    }

    @Test
    public void offlineBothScreensShowTheLocalFilesAndAskForAConnection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes both screens find no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : Arrays.asList(DictionaryLoad.class, PhotoDictionaryLoadActivity.class)) {
            // Resetting ensures each screen's own toast is awaited, not the one left over from the
            // previous screen.
            ShadowToast.reset();
            Activity activity = Robolectric.setupActivity(screen);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Connect Internet to get more dictionaries Online", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.rl_load).getVisibility());
            // Only the local file is listed offline, giving the single English row.
            assertEquals(Arrays.asList("English+"), rows(activity.findViewById(R.id.listView1)));
        }
    }

    @Test
    public void firstLaunchWithNoDictionariesFolderListsAndDownloadsOnBothScreens() throws Exception {
        File folder = new File(AdFlags.storagePath, "dictionaries");
        for (Class<? extends Activity> screen : Arrays.asList(DictionaryLoad.class, PhotoDictionaryLoadActivity.class)) {
            // Empties and removes the folder before each screen, so the screen itself has to
            // create it for the download.
            for (File f : folder.listFiles()) f.delete();
            folder.delete();
            ListView list = Robolectric.setupActivity(screen).findViewById(R.id.listView1);
            // Three rows are expected, none of them downloaded yet.
            waitFor(() -> list.getAdapter().getCount() == 3);
            assertEquals(Arrays.asList("French-", "German-", "Spanish-"), rows(list));
            download(list, 0);
        }
    }

    @Test
    public void firstScreensItemClickWritesTheWordFileInTheFolder() throws Exception {
        ListView list = Robolectric.setupActivity(DictionaryLoad.class).findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Calls the item-click handler directly at position 2, which is German, rather than
        // tapping the row's ripple.
        DictionaryLoad.instance.onItemClick(list, null, 2, 2);
        waitFor(() -> ((DictionaryEntry) list.getAdapter().getItem(2)).available);
        assertTrue(new File(AdFlags.storagePath + "/dictionaries/German.txt").isFile());
    }
}
