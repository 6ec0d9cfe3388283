package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import ngram.NgramModel;
import ngram.SuggestionUtils;

@SuppressLint("NewApi")
public class PhotoSimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ImeCallback {

    HorizontalListView candidateStrip;
    LinearLayout keyboardContainer;
    static LinearLayout bottomBarLayout, candidatesLayout;
    private RelativeLayout contents1Layout;
    private RelativeLayout bottomLayout;
    private PhotoMyKeypadKeyboardView keyboardView;
    int candidateOffset = 0;
    int keyCount = 0;
    public static int[] keyColors = new int[]{
            Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK,
            Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, Color.BLACK,
            Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK,
            Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK
    };
    NgramModel dictionary;
    ArrayList<String> suggestionWords;
    String currentWord;
    boolean capsEnabled2 = false;
    int[] keyboardLayouts = {
            R.xml.eng_gap_default_querty,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
    };

    /**
     * Builds suggestions for currentWord off the main thread; onPostExecute then fills or hides
     * the candidate strip.
     */
    class SuggestionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String chosenWord = "";
            try {
                if (!currentWord.equals("")) {
                    currentWord = currentWord.trim();
                    // The appended padding fixes which tokens the split counts from the end, so
                    // changing it shifts the words picked at length - 2 and length - 3.
                    currentWord = currentWord + " ";
                    currentWord = currentWord + " | ";
                    // "<s>" is rewritten to "-s-", the token later left out of the suggestions and
                    // tested as the word before the last.
                    currentWord = currentWord.replaceAll("<s>", "" + "-s-");
                    String[] words = currentWord.split(" ");
                    String bestword = words[words.length - 2];
                    // predict from the words that followed the one before the last
                    if (words.length >= 3) {
                        String delims = words[words.length - 3];
                        HashSet<String> wordset = dictionary.nextWords(delims);
                        if (wordset != null) {
                            ArrayList<String> wordList = new ArrayList<>();
                            ArrayList<Integer> numList = new ArrayList<>();
                            wordList.addAll(wordset);
                            // A fresh map is built on each run, so no suggestions carry over from
                            // an earlier word.
                            wordFrequencies = new HashMap<>();
                            for (String word : wordList) {
                                // numList gets an entry for every word, "-s-" included, so its
                                // indexes stay aligned with wordList for closestWord.
                                numList.add(dictionary.count(delims, word));
                                if (!word.equals("-s-")) {
                                    wordFrequencies.put(word.toString(),
                                            dictionary
                                                    .count(delims, word));
                                }
                            }
                            String closest = SuggestionUtils.closestWord(bestword, wordList,
                                    numList);
                            suggestionWords = SuggestionUtils
                                    .sortedByFrequency(wordFrequencies);
                            // The closest word is kept only when its distance from bestword is at
                            // most 1.0; otherwise chosenWord stays "".
                            if (!(SuggestionUtils.distance(bestword, closest) > 1.0)) {
                                chosenWord = closest;
                            }
                        }
                    }
                    if (words.length >= 3) {
                        if (words[words.length - 3].compareTo("-s-") == 0) {
                            CharSequence first = chosenWord
                                    .substring(0, 1).toUpperCase();
                            CharSequence rest = chosenWord.substring(1);
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (!currentWord.equals("")) {

                    // Suggestions are shown only when the list has at least one entry; otherwise
                    // the strip is hidden and the bottom bar shown.
                    if (suggestionWords.size() >= 1 && suggestionWords != null) {
                        try {
                            if (keyboardView.isEmojiMode()) {
                                for (int i = 0; i < easy.smarttools.font.emoji.custom.keyboard.photokeyboard.EmojiPairs.words.size(); i++) {
                                    final String wordEng = easy.smarttools.font.emoji.custom.keyboard.photokeyboard.EmojiPairs.words.get(i);
                                    if (suggestionWords.contains(wordEng) || suggestionWords.contains(wordEng.toLowerCase())) {
                                        // indexOf uses the word's original case. If only the
                                        // lowercase form matched, it returns -1 and the emoji is
                                        // inserted at index 0.
                                        int location = suggestionWords.indexOf(wordEng);
                                        // The contains check stops the same emoji from being added
                                        // twice. Each emoji goes right after its word.
                                        if (!suggestionWords.contains(easy.smarttools.font.emoji.custom.keyboard.photokeyboard.EmojiPairs.emojis.get(i)))
                                            suggestionWords.add(location + 1, easy.smarttools.font.emoji.custom.keyboard.photokeyboard.EmojiPairs.emojis.get(i));
                                    }
                                }
                            }
                        } catch (Exception ee) {
                        }
                        candidateStrip.setAdapter(AdFlags.suggestionAdapter(getApplicationContext(), suggestionWords, candidateOffset, candidateStrip.getWidth()));
                    } else {
                        currentWord = "";
                        candidatesLayout.setVisibility(View.GONE);
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    currentWord = "";
                    candidatesLayout.setVisibility(View.GONE);
                    bottomBarLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                currentWord = "";
                candidatesLayout.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // A single empty entry clears the strip while the background work runs.
            ArrayList<String> suggestions1 = new ArrayList<>();
            suggestions1.add("");
            candidateStrip.setAdapter(AdFlags.suggestionAdapter(getApplicationContext(), suggestions1, candidateOffset, candidateStrip.getWidth()));
            super.onPreExecute();
        }
    }

    /**
     * Orders shorter strings first. Strings of equal length fall back to natural String order.
     */
    public class LengthComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {

            if (o1.length() > o2.length())
                return 1;
            if (o1.length() < o2.length())
                return -1;
            return o1.compareTo(o2);

        }
    }
}
