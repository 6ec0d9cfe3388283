package suggest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

/**
 * Fills an NgramModel with the word-pair counts of the asset NGRAM_ASSET off the main thread, so
 * the next-word suggestions can use it once it is loaded.
 */
public class NgramLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * One pair a line: previous word, word, an unread token, count ("&lt;s&gt;" starts a sentence).
     */
    public static final String NGRAM_ASSET = "ngrams.txt";

    private final NgramModel model;

    public NgramLoadTask(Context context, NgramModel model) {
        this.model = model;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Runs on the background thread, off the main thread.
            model.loadFromAssets(NGRAM_ASSET);
        } catch (IOException e) {
            // A missing or unreadable asset is only logged; the task still completes normally.
            Log.d("NgramLoadTask", "no word pairs: " + e);
        }
        return null;
    }
}
