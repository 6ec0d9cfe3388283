/*
 * Writes word files into a temporary folder, runs DictionaryLoadTask on each one and checks how
 * AdFlags.dictionaryWords changes, including what a second file replaces and what it keeps.
 */
package dictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;

@RunWith(RobolectricTestRunner.class)
public class DictionaryLoadTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes one word per line; get() waits for the background work, and idle() then runs what the
     * task posts back to the main thread.
     */
    private void load(String name, String... words) throws Exception {
        File file = folder.newFile(name + ".txt");
        Files.write(file.toPath(), Arrays.asList(words));
        new DictionaryLoadTask(RuntimeEnvironment.getApplication()).execute(file).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wordFileFillsTheWordListInPlaceOfThePreviousFile() throws Exception {
        // The list is static and shared across tests, so it is cleared first.
        AdFlags.dictionaryWords.clear();
        // An entry already in the list before loading; both assertions expect it to stay first.
        AdFlags.dictionaryWords.add("Alice");
        load("English", "hello", "help", "world");
        assertEquals(Arrays.asList("Alice", "hello", "help", "world"), AdFlags.dictionaryWords);

        // another language's file replaces the English words; the contact name stays
        load("French", "bonjour", "monde");
        // The French words replace the English ones; the earlier entry is kept.
        assertEquals(Arrays.asList("Alice", "bonjour", "monde"), AdFlags.dictionaryWords);
        // A prefix lookup: "bon" matches only "bonjour".
        assertEquals(Arrays.asList("bonjour"), AdFlags.getWordVariants("bon"));
    }
}
