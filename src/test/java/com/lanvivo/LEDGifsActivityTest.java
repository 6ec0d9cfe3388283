/*
 * Robolectric tests of LEDGifsActivity against the GIF host. They cover trending paging, opening a
 * tag, delayed search, the offline retry screen, setting up the tag grid and pager pages again,
 * and retrying a failed next page. Each test builds the activity, triggers an action and polls the
 * main looper until a list's contents, read back as a string of GIF ids, reach the expected state.
 */
package com.lanvivo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import b2.GifItem;

// The screen against the stand-in server's GIF API (stubs/server/GifsHost, 32 GIFs, 8 per mood tag).
@RunWith(RobolectricTestRunner.class)
public class LEDGifsActivityTest {

    /**
     * Unlike a plain poll, this fails the test after 200 tries 50 ms apart, about 10 seconds. The
     * main looper is idled before each check so that posted adapter updates are counted.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    // the GIFs a list shows, as their ids ("" before it has an adapter)
    private static String gifs(RecyclerView list) {
        StringBuilder ids = new StringBuilder();
        if (list.getAdapter() == null) {
            return "";
        }
        // Entries that are not GifItem are skipped, so only GIF cells add ids.
        for (Object item : ((app.sybeza.SearchResultsAdapter<?>) list.getAdapter()).getList()) {
            if (item instanceof GifItem) {
                ids.append(((GifItem) item).getId()).append(' ');
            }
        }
        // trim drops the space after the last id, so a single GIF gives "led24" with no separator.
        return ids.toString().trim();
    }

    private static int count(RecyclerView list) {
        String ids = gifs(list);
        // An empty string split on spaces gives one empty element, so the empty case must return 0
        // explicitly.
        return ids.isEmpty() ? 0 : ids.split(" ").length;
    }

    @Test
    public void browsesTrendingAndScrollsForTheNextPage() throws Exception {
        LEDGifsActivity activity = Robolectric.buildActivity(LEDGifsActivity.class).setup().get();
        // Page 1 of the pager is the trending list.
        activity.pager.setCurrentItem(1);
        // The first trending page holds 18 GIFs.
        waitFor(() -> count(activity.trendingRecycler) == 18);
        assertEquals(View.VISIBLE, activity.trendingLayout.getVisibility());
        assertTrue(gifs(activity.trendingRecycler).startsWith("led01 led02"));
        // the first GIF cell (after the pivot row) holds its GIF, both frames
        waitFor(() -> activity.trendingRecycler.getChildCount() > 1 && ((ImageView) activity.trendingRecycler
                .getChildAt(1).findViewById(R.id.led_gif_image)).getDrawable() instanceof GifDrawable);
        // A frame count of 2 means the cell holds the animated GIF as decoded by Glide, not a
        // still image.
        assertEquals(2, ((GifDrawable) ((ImageView) activity.trendingRecycler.getChildAt(1)
                .findViewById(R.id.led_gif_image)).getDrawable()).getFrameCount());

        // Scrolling far past the end requests the next page, and its 14 GIFs bring the total to
        // 32. The tail check starts at led18, so the seam between the pages must have no gap and
        // no repeat.
        activity.trendingRecycler.scrollBy(0, 5000);
        waitFor(() -> count(activity.trendingRecycler) == 32);
        assertTrue(gifs(activity.trendingRecycler).endsWith("led18 led19 led20 led21 led22 led23 led24 led25 led26 led27 led28 led29 led30 led31 led32"));
    }

    @Test
    public void opensATagAndSearches() throws Exception {
        LEDGifsActivity activity = Robolectric.buildActivity(LEDGifsActivity.class).setup().get();
        // Waiting for a child view makes sure the tag grid is laid out before its first cell is
        // clicked.
        waitFor(() -> activity.categoriesRecycler.getChildCount() > 0);
        activity.categoriesRecycler.getChildAt(0).performClick();
        // A tag holds 8 GIFs. The first tag is love, whose list is led01 to led08.
        waitFor(() -> count(activity.subCategoryRecycler) == 8);
        assertEquals(View.VISIBLE, activity.subCategoryLayout.getVisibility());
        assertEquals("love", activity.subCatTitle.getText().toString());
        assertEquals("led01 led02 led03 led04 led05 led06 led07 led08", gifs(activity.subCategoryRecycler));

        // Typing does not search at once. Idling 800 ms lets the typing delay pass so the query is
        // sent.
        activity.searchEditText.setText("neon pi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        waitFor(() -> count(activity.searchRecycler) == 1);
        assertEquals("led24", gifs(activity.searchRecycler));
        // While search results show, the pager is hidden.
        assertEquals(View.GONE, activity.pager.getVisibility());

        activity.searchEditText.setText("snow");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // For a query with no match, the test expects the list to hold one row of view type 0 and
        // nothing else.
        waitFor(() -> activity.searchRecycler.getAdapter().getItemViewType(0) == 0);
        assertEquals(1, activity.searchRecycler.getAdapter().getItemCount());
    }

    @Test
    public void withoutANetworkShowsRetryUntilOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the activity finds itself offline from its first setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        // the tag loads wait until the network is back, as an offline one would fail unheard
        java.util.List<Runnable> held = new java.util.ArrayList<>();
        // AsyncTasks are collected in held instead of running, so the tag loads started while
        // offline run only when the test releases them.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(held::add);
        LEDGifsActivity activity = Robolectric.buildActivity(LEDGifsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.noInternetLayout.getVisibility());
        assertEquals(View.GONE, activity.pager.getVisibility());

        activity.refreshButton.performClick();
        // A refresh while still offline keeps the retry layout shown.
        assertEquals(View.VISIBLE, activity.noInternetLayout.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.refreshButton.performClick();
        assertEquals(View.GONE, activity.noInternetLayout.getVisibility());
        // Releasing the held tasks lets the queued tag loads finish now that the network is back,
        // which the categories count then confirms.
        held.forEach(Runnable::run);
        waitFor(() -> activity.categoriesRecycler.getAdapter().getItemCount() > 0);
    }

    @Test
    public void tagGridAndPagesSetUpAgainKeepTheirRowsAndSpacing() throws Exception {
        LEDGifsActivity activity = Robolectric.buildActivity(LEDGifsActivity.class).setup().get();
        waitFor(() -> activity.categoryAdapter.getItemCount() > 0);
        int shown = activity.categoryAdapter.getItemCount();
        int[] inserted = {-1, -1};
        activity.categoryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        // Inserting the shown list again must notify one inserted range that starts at the old end
        // and has the old length. For example, 20 rows give start 20 and count 20.
        activity.categoryAdapter.insert(new ArrayList<>(activity.categoryAdapter.getList()), true);
        assertArrayEquals(new int[]{shown, shown}, inserted);

        // Moving between pages sets each page up again. Each list must still hold exactly one
        // spacing decoration, not one per setup.
        for (int page : new int[]{1, 0, 1}) activity.pager.setCurrentItem(page);
        assertEquals(1, activity.trendingRecycler.getItemDecorationCount());
        activity.pager.setCurrentItem(0);
        assertEquals(1, activity.categoriesRecycler.getItemDecorationCount());
    }

    @Test
    public void backWithinTheTypingDelayRunsNoSearch() throws Exception {
        LEDGifsActivity activity = Robolectric.buildActivity(LEDGifsActivity.class).setup().get();
        activity.searchEditText.setText("neon pi");
        // Going back before the typing delay ends must drop the pending search. After the delay,
        // no results show and the pager is still visible.
        activity.searchBack.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.GONE, activity.searchResultsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.pager.getVisibility());
    }

    @Test
    public void aFailedNextPageLetsALaterScrollAskAgain() throws Exception {
        LEDGifsActivity activity = Robolectric.buildActivity(LEDGifsActivity.class).setup().get();
        activity.pager.setCurrentItem(1);
        waitFor(() -> count(activity.trendingRecycler) == 18);
        // Moving the host's GIF list file aside makes the next-page request fail. The finally
        // block puts it back even if the wait times out.
        File gifs = new File("target/server/data/gifs/gifs.txt"), away = new File(gifs + ".away");
        assertTrue(gifs.renameTo(away));
        try {
            activity.trendingRecycler.scrollBy(0, 5000);
            // loading turning false means the failed request has ended.
            waitFor(() -> !activity.loading);
        } finally {
            away.renameTo(gifs);
        }
        // With the loading flag clear after the failure, scrolling back up and down again must
        // send a fresh page request, which now succeeds.
        activity.trendingRecycler.scrollBy(0, -5000);
        activity.trendingRecycler.scrollBy(0, 5000);
        waitFor(() -> count(activity.trendingRecycler) == 32);
    }
}
