/*
 * Tests what the suggestion code must return: the model's stored counts and successors, the
 * prefix-weighted edit distance, and the choice of closest word and the order by count.
 */
package suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SuggestTest {

    @Test
    public void modelKeepsLastCountAndSuccessors() {
        NgramModel model = new NgramModel(null);
        model.addFrequency("good", "morning", 3);
        // A repeated pair replaces its count instead of adding to it, so 7 is expected, not 10.
        model.addFrequency("good", "morning", 7);
        model.addSuccessor("good", "morning");
        model.addSuccessor("good", "night");
        assertEquals(7, model.getFrequency("good", "morning"));
        assertEquals(0, model.getFrequency("good", "day"));
        assertEquals(2, model.getSuccessors("good").size());
    }

    @Test
    public void prefixCostsATenthPerLetterAndEditsCostOne() {
        assertEquals(0.0, SuggestionUtils.weightedEditDistance("word", "word"), 1e-9);
        // The five letters after the prefix "s" cost 0.1 each.
        assertEquals(0.5, SuggestionUtils.weightedEditDistance("s", "street"), 1e-9);
        assertEquals(1.0, SuggestionUtils.weightedEditDistance("cat", "cut"), 1e-9);
    }

    @Test
    public void closestWordPrefersDistanceThenFrequency() {
        ArrayList<String> keys = new ArrayList<>(Arrays.asList("hello", "help", "held"));
        ArrayList<Integer> freq = new ArrayList<>(Arrays.asList(1, 2, 9));
        assertEquals("help", SuggestionUtils.findClosestWord("hel", new ArrayList<>(keys.subList(0, 2)),
                new ArrayList<>(freq.subList(0, 2))));
        // "help" and "held" are both 0.1 from "hel", one appended letter each, so "held" wins on
        // its count of 9.
        assertEquals("held", SuggestionUtils.findClosestWord("hel", keys, freq));
        assertEquals("", SuggestionUtils.findClosestWord("x", new ArrayList<>(), new ArrayList<>()));

        Map<String, Integer> counts = new HashMap<>();
        counts.put("a", 1);
        counts.put("b", 5);
        counts.put("c", 3);
        // Keys come back in descending count order: 5, 3, 1.
        assertEquals(Arrays.asList("b", "c", "a"), SuggestionUtils.keysSortedByValue(counts));
    }
}
