package photo.Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.adapter.DictionaryEntry;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoDictionaryLoadActivity;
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Before
    public void englishIsThere() throws Exception {
        // As the home screen's first run leaves it: the English word list in the dictionaries folder.
        Context context = RuntimeEnvironment.getApplication();
        AdFlags.loadSettings(context);
        File folder = new File(AdFlags.storagePath, "dictionaries");
        folder.mkdirs();
        Files.write(new File(folder, "English.txt").toPath(), Arrays.asList("hello", "world"));
    }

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
        list.getAdapter().getView(row, null, list).findViewById(R.id.llm).performClick();
        File file = new File(AdFlags.storagePath + "/dictionaries/" + entry.word + ".txt");
        waitFor(() -> entry.available);
        assertTrue(file.isFile());
        return file;
    }

    private static void assertDownloads(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.setupActivity(screen);
        ListView list = activity.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("English+", "French-", "German-", "Spanish-"), rows(list));

        File german = download(list, 2);
        assertEquals(Files.readAllLines(Paths.get("stubs/server/data/dictionary/German.txt")),
                Files.readAllLines(german.toPath()));
        assertEquals(2, german.getParentFile().list().length);
        assertEquals(Arrays.asList("English+", "French-", "German+", "Spanish-"), rows(list));
    }

    @Test
    public void dictionaryScreenDownloadsTheTappedWordFile() throws Exception {
        assertDownloads(DictionaryLoad.class);
        ListView list = DictionaryLoad.instance.findViewById(R.id.listView1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.llm).performClick();
        assertEquals("English Dictionary was already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondScreenListsThroughSoapAndDownloadsFromTheAppsHost() throws Exception {
        assertDownloads(PhotoDictionaryLoadActivity.class);
    }

    @Test
    public void offlineBothScreensShowTheLocalFilesAndAskForAConnection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : Arrays.asList(DictionaryLoad.class, PhotoDictionaryLoadActivity.class)) {
            ShadowToast.reset();
            Activity activity = Robolectric.setupActivity(screen);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Connect Internet to get more dictionaries Online", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.rl_load).getVisibility());
            assertEquals(Arrays.asList("English+"), rows(activity.findViewById(R.id.listView1)));
        }
    }
}
