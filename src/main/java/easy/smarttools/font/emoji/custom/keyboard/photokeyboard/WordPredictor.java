/*
 * Guesses a word from a sequence of typed letters against a dictionary. predict stores the
 * letters, the dictionary and the last letter, then builds two-letter starts from the first letter
 * plus each later one. A start is kept when some dictionary word begins with it and ends with the
 * last letter. expand grows these starts recursively and leaves the guess in current and the
 * matches in candidates. getCandidates then returns the matches from the last predict call,
 * without duplicates.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class WordPredictor {

    public  String current = "";
    String prefix;

    /**
     * words must be non-empty; its first entry is the fallback guess.
     */
    public WordPredictor(String[] words) {

        this.words = words;

        current = words[0];
    }

    public String[] words;


    char[] letters;
    ArrayList<String> candidates = new ArrayList<>();


    /**
     * True when some dictionary word starts with the letters and ends with suffix, the last input
     * letter; an empty dictionary gives false.
     */
    private boolean matchesFullWord(char[] word) {

        String word_str = "";


        int len = word.length;
        for (int c = 0; c < len; c++)

            word_str += word[c];

        boolean completeMatch = false;


        for (String w : dictionary) {

            if (w.startsWith(word_str) && w.endsWith(suffix)) {


                completeMatch = true;

            } else

                completeMatch = false;


            if (completeMatch)

                break;
        }

        return completeMatch;
    }


    /**
     * True when any dictionary word starts with the letters; the search stops at the first such
     * word.
     */
    private boolean isPrefix(char[] word, boolean upto) {

        String word_str = "";


        int len = word.length;
        for (int c = 0; c < len; c++)

            word_str += word[c];

        boolean isPrefix = false;

        for (String w : dictionary) {

            isPrefix = w.startsWith(word_str);

            if (isPrefix)

                break;
        }

        return isPrefix;
    }

    String suffix;

    // Grows each candidate by the later letters that still form a dictionary prefix.
    private void expand(ArrayList<Candidate> base_words) {

        ArrayList<Candidate> new_base_words = new ArrayList<>();
        int nextIndex = 0;


        for (Candidate c : base_words) {

            // position is the index of the last letter used, so growth only uses later letters and
            // may skip letters in between.
            nextIndex = c.position;
            nextIndex++;

            // A candidate that already used the final letter cannot grow; it is kept only when it
            // is a dictionary word.
            if (nextIndex == letters.length) {

                if (dictionary.contains(c.word))
                    candidates.add(c.word);
                continue;
            }

            // Example with letters h, e, l, l, o and dictionary {hello}: he grows to two hel
            // (positions 2 and 3), only the first grows to hell, and that grows to hello, which
            // uses the last letter and is kept.
            for (int index = nextIndex; index < letters.length; index++) {

                char[] word = new char[]{letters[index]};

                String testWord = c.word + word[0];


                if (isPrefix(testWord.toCharArray(), false))

                    new_base_words.add(new Candidate(c.word + letters[index], index));

            }
        }


        // Recursion goes on while any candidate grew; otherwise current becomes the last
        // dictionary word found, or, with none, this round's first word, and all of this round's
        // words become candidates.
        if (new_base_words.size() >= 1)

            expand(new_base_words);

        else if (candidates.size() > 0)

            current = candidates.get(candidates.size() - 1);

        else

        {
            // base_words is non-empty here, since expand is only called with a non-empty list.
            current = base_words.get(0).word;

            for (Candidate c : base_words)

                candidates.add(c.word);
        }


    }

    int index;

    ArrayList<String> dictionary;

    /**
     * word must hold at least one letter; a single letter gives no starts, so words[0] is
     * returned.
     */
    public String predict(ArrayList<String> inpWords, int maxCandidates, char[] word) {

        letters = word;

        dictionary = inpWords;

        prefix = word[0] + "";
        suffix = word[word.length - 1] + "";


        ArrayList<Candidate> startingWords = new ArrayList<>();


        // Reuses the index field as the loop counter, starting after the first letter.
        for (index = 1; index < letters.length; index++) {

            char[] newWord = new char[]{prefix.charAt(0), letters[index]};

            if (matchesFullWord(newWord) && !startingWords.contains(prefix.charAt(0) + "" + letters[index]))

                startingWords.add(new Candidate(prefix.charAt(0) + "" + letters[index], index));

        }


        // Candidates and the guess from the previous call are dropped; if no start is found, the
        // guess is the first of the words given to the constructor.
        candidates.clear();
        current = words[0];


        if (startingWords.size() > 0)

            expand(startingWords);


        return current;
    }


    /**
     * Removes duplicates through a HashSet, which loses the order, rewrites candidates in place
     * and returns that same list, which the next predict call clears.
     */
    public ArrayList<String> getCandidates() {

        ArrayList<String> hashSetArrayList;

        if (candidates != null) {

            Set<String> hashSet = new HashSet<>();

            hashSet.addAll(candidates);

            candidates.clear();

            candidates.addAll(hashSet);


            hashSetArrayList = candidates;

        } else

            hashSetArrayList = candidates;


        return hashSetArrayList;
    }


}
