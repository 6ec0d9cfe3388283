package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutsTest {

    @Test
    public void everyLayoutLoadsFillsItsRowsAndTypesItsLetters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int layouts = 0;
        for (Field field : R.xml.class.getFields()) {
            String name = field.getName();
            if (name.equals("method")) {
                continue;
            }
            // the number, symbol and editor pages are built in mode 1; the languages that
            // KeyboardSettings gives five rows are japanese (21), thai (37) and chai2 (44)
            boolean page = name.matches(".*(numeric|sym_|num_|editor).*");
            AdFlags.layoutIndex = name.contains("japanese") ? 21 : name.contains("thai") ? 37
                    : name.contains("chai2") ? 44 : 0;
            KeyboardSettings keyboard = new KeyboardSettings(context, field.getInt(null), 1000, page ? 1 : 0);
            int bottom = 0;
            for (Keyboard.Key key : keyboard.getKeys()) {
                assertNotNull(name, key.codes);
                bottom = Math.max(bottom, key.y + key.height);
            }
            assertEquals(name, 1000, bottom);
            layouts++;
        }
        AdFlags.layoutIndex = 0;
        assertEquals(333, layouts);
        assertEquals("йцукенгшщзхъфывапролджэячсмитьбюё", letters(context, R.xml.russian_default_querty5));
        assertEquals("ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁ", letters(context, R.xml.caps_russian_default_querty5));
        assertEquals("abcdefghijklmnopqrstuvwxyz", letters(context, R.xml.eng_default_querty3key0));
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", letters(context, R.xml.caps_eng_default_querty3key2));
    }

    /** Every letter code of the layout, multi-tap codes included, in key order. */
    private static String letters(Context context, int layout) {
        StringBuilder typed = new StringBuilder();
        for (Keyboard.Key key : new KeyboardSettings(context, layout, 1000, 0).getKeys()) {
            for (int code : key.codes) {
                if (Character.isLetter(code)) {
                    typed.append((char) code);
                }
            }
        }
        return typed.toString();
    }
}
