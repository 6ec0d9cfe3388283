/*
 * Checks WordPredictor's swipe guessing: predict takes a word list, a number and the swiped
 * letters, and returns the best whole word or, when none fits, the word the predictor was built
 * with, while getCandidates holds what the last call matched.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class WordPredictorTest {

    /**
     * Shared by the first two tests; the third passes its own list.
     */
    private final ArrayList<String> dictionary = new ArrayList<>(Arrays.asList("hello", "help", "home"));

    @Test
    public void swipedPathGivesTheDictionaryWord() {
        WordPredictor predictor = new WordPredictor(new String[]{"start"});
        // The path holds h, e, l, l, o in that order, so "hello" fits, while "help" needs a p and
        // "home" needs an m, and the path has neither.
        assertEquals("hello", predictor.predict(dictionary, 3, "hgfdrewsllkjio".toCharArray()));
        assertTrue(predictor.getCandidates().contains("hello"));
    }

    @Test
    public void pathWithNoWordKeepsThePreviousGuess() {
        WordPredictor predictor = new WordPredictor(new String[]{"start"});
        // No word can be spelled from x, y, z, so the constructor's word comes back and no
        // candidates are kept.
        assertEquals("start", predictor.predict(dictionary, 3, "xyz".toCharArray()));
        assertTrue(predictor.getCandidates().isEmpty());
    }

    @Test
    public void eachPathIsGuessedAfreshFromWholeWordsOnly() {
        WordPredictor predictor = new WordPredictor(new String[]{"start"});
        assertEquals("hello", predictor.predict(dictionary, 3, "hgfdrewsllkjio".toCharArray()));
        assertEquals("start", predictor.predict(dictionary, 3, "xyz".toCharArray()));
        // the path reaches "hello", which only begins "hellos": the whole word "hero" is the guess
        assertEquals("hero", predictor.predict(new ArrayList<>(Arrays.asList("hero", "hellos")), 6, "herllo".toCharArray()));
    }
}
