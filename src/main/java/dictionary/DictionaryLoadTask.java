package dictionary;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;

/**
 * Reads a language's word file, one word a line, off the main thread and puts its words in
 * AdFlags.dictionaryWords, the list the keyboard suggests from, in place of the words the previous
 * file brought. Words that came from elsewhere (contacts, the user dictionary, added words) stay.
 */
public class DictionaryLoadTask extends AsyncTask<File, Void, ArrayList<String>> {

    /**
     * The words the last loaded file put in the list.
     */
    private static HashSet<String> fileWords = new HashSet<>();

    /**
     * The context is not kept.
     */
    public DictionaryLoadTask(Context context) {
    }

    @Override
    protected ArrayList<String> doInBackground(File... files) {
        ArrayList<String> words = new ArrayList<>();
        // Only the first file is read.
        try (BufferedReader reader = new BufferedReader(new FileReader(files[0]))) {
            String line;
            while ((line = reader.readLine()) != null) {
                words.add(line);
            }
        } catch (IOException e) {
            // A read error returns null, and onPostExecute then leaves the list as it was.
            return null;
        }
        return words;
    }

    @Override
    protected void onPostExecute(ArrayList<String> words) {
        // This runs on the main thread, the only place this task changes dictionaryWords.
        if (words != null) {
            // The previous file's words come out before the new ones go in, so a word in both
            // files is still present afterwards.
            AdFlags.dictionaryWords.removeAll(fileWords);
            AdFlags.dictionaryWords.addAll(words);
            // A set of the new words, kept for the next load to remove.
            fileWords = new HashSet<>(words);
        }
    }
}
