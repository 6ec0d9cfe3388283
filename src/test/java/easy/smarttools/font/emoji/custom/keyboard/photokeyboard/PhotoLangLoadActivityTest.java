/*
 * Checks through Robolectric that tapping a row in the language list selects that language. The
 * choice is written to the shared preferences, and after AdFlags.loadSettings reads them back it
 * appears in AdFlags' static fields. Tapping the same row again deselects it, and the run ends by
 * checking that the one remaining language stays selected.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.manager.ad_preferences.AllPreferenceKeys;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoLangLoadActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickedLanguageBecomesTheKeyboardsAndTheLastOneStays() {
        AdFlags.loadSettings(context);
        PhotoLangLoadActivity activity = Robolectric.setupActivity(PhotoLangLoadActivity.class);
        ListView list = activity.findViewById(R.id.langlist);
        // The list must hold 52 rows, because the row positions tapped below, 0 and 14, rely on
        // this order.
        assertEquals(52, list.getAdapter().getCount());

        // German is row 14, the index of its layout in the keyboard's tables.
        View german = list.getAdapter().getView(14, null, list).findViewById(R.id.rl_lang);
        german.performClick();
        SharedPreferences prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        // The tapped position is stored as CurrLang, so row 14 gives 14, and the name is stored as
        // plain German.
        assertEquals(14, prefs.getInt("CurrLang", -1));
        assertEquals("German", prefs.getString("SelectLangName", null));
        // loadSettings is called again after each round of taps so that the static AdFlags fields
        // reflect what the taps stored.
        AdFlags.loadSettings(context);
        assertEquals(14, AdFlags.layoutIndex);
        // Each chosen language is kept as name.index in the order chosen, so English(US) at row 0
        // stays first.
        assertEquals(Arrays.asList("English(US).0", "German.14"), AdFlags.selectedLanguages);

        // Dropping German makes English current again; the last language cannot be dropped.
        german.performClick();
        // English is now the only language left, and the assertions below show that tapping it
        // leaves it selected.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_lang).performClick();
        AdFlags.loadSettings(context);
        // With German gone, layoutIndex falls back to English's 0, and the stored name is the
        // short English, not the row's English(US).
        assertEquals(0, AdFlags.layoutIndex);
        assertEquals("English", AdFlags.selectedLangName);
        assertEquals(Arrays.asList("English(US).0"), AdFlags.selectedLanguages);
    }
}
