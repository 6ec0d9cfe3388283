/*
 * For each home tile, opens home with another keyboard set as the device default, clicks the tile,
 * builds the activity the tile started, waits until that screen's list holds the expected number
 * of items, saves a picture of it, and checks the screen's class name and item count.
 */
package com.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Each of home's tiles opens its screen, which fills its list (a PNG of each: target/start/tile-*.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTilesTest {

    /**
     * Counts the items of an AdapterView or a RecyclerView, and of a ViewPager otherwise; a
     * missing adapter on the first two counts as 0, so the wait loop keeps polling.
     */
    private static int count(View list) {
        if (list instanceof AdapterView)
            return ((AdapterView<?>) list).getAdapter() == null ? 0 : ((AdapterView<?>) list).getAdapter().getCount();
        if (list instanceof RecyclerView)
            return ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
        return ((ViewPager) list).getAdapter().getCount();
    }

    private static void opens(int tile, String screenName, int list, int items) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Home starts on a device whose chosen keyboard is another one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        AnimeStartHomeActivity home = Robolectric.buildActivity(AnimeStartHomeActivity.class).setup().get();
        // Drops whatever home started while it was created, so the next read returns the tile's
        // intent.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(tile).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Builds the screen named by the intent and passes the intent, so the screen sees its
        // extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Up to 300 rounds of main-looper work and a 50 ms real sleep, until the list exists and
        // holds the expected count; lists can fill from other threads.
        for (int i = 0; i < 300 && (screen.findViewById(list) == null || count(screen.findViewById(list)) != items); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The picture is saved before the assertions, so it exists even when they fail.
        StartTest.save(screen.getWindow().getDecorView(), "start", "tile-" + screen.getClass().getSimpleName());
        assertEquals(screenName, screen.getClass().getSimpleName());
        assertEquals(items, count(screen.findViewById(list)));
    }

    /**
     * Each case gives the tile id, the expected screen class, its list id and the item count that
     * list must reach.
     */
    @Test public void themes() throws Exception { opens(R.id.ThemeLay_, "PhotoListThemeActivity", R.id.gridView1, 12); }
    @Test public void photo() throws Exception { opens(R.id.ImageLay_, "PhotoChooseKeypadImageActivity", R.id.BgColorList, 37); }
    @Test public void languages() throws Exception { opens(R.id.LangLay_, "PhotoLangLoadActivity", R.id.langlist, 52); }
    @Test public void fonts() throws Exception { opens(R.id.FontLay_, "PhotoFontLoadActivity", R.id.fontlist, 33); }
    @Test public void dictionary() throws Exception { opens(R.id.DictionaryLay_, "DictionaryLoad", R.id.listView1, 4); }
    @Test public void settings() throws Exception { opens(R.id.setting_, "AnimeKeyboardSettingActivity", R.id.pager, 4); }
    @Test public void wallpapers() throws Exception { opens(R.id.wallpaper_, "Wallpaper_", R.id.recyclerview, 3); }
    @Test public void gifs() throws Exception { opens(R.id.GIFStore_, "LEDGifsActivity", R.id.rv_categories, 13); }
}
