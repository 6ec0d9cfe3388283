/*
 * Runs the keyboard settings screen: a pager of four settings fragments kept in step with a tab
 * strip, plus a native ad slot. onCreate opens the shared preferences into the public static prefs
 * and edit fields, sets up the ad, reads the "backflg" extra, then wires the adapter and tabs.
 * Tapping a tab moves the pager through onTabSelected, and a page change moves the tab highlight
 * back. On back, flg decides whether the home activity is started before this one finishes.
 */
package com.manager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.manager.ad_class.ADMOB_Manager;
import com.manager.ad_class.ADMOB_Native;
import com.manager.ad_class.AdManager;
import com.manager.ad_preferences.AllPreferenceKeys;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoMyViewPager;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import it.neokree.materialtabs.MaterialTabHost;

import app.settings.DisplayTab;
import app.settings.FontTab;
import app.settings.GeneralTab;
import app.settings.SoundTabFragment;
import app.settings.SwipeTabFragment;

import tabs.Tab;
import tabs.TabListener;

public class AnimeKeyboardSettingActivity extends AppCompatActivity implements TabListener {
    /**
     * Assigned in onCreate, so it points at the most recently created instance of this screen.
     */
    public static AnimeKeyboardSettingActivity act;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor edit;

    public ADMOB_Manager Admob_Manager;
    public AdManager Manager;

    ImageButton backbtn, morebtn;
    MaterialTabHost tabHost;
    PhotoMyViewPager pager;
    ViewPagerAdapter adapter;
    FrameLayout Native_Ads;
    /**
     * True only when the launching intent carried "backflg" set to true; onBackPressed reads it.
     */
    boolean flg = false;
    private ADMOB_Native Admob_Native;

    /**
     * Order must match the getItem cases 0 to 3. The tab loop indexes this array up to getCount()
     * - 1, so it needs at least that many names or the loop throws.
     */
    String[] TabName = {"General", "Display", "Font", "Sound"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_setting_activity_green);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        prefs = getSharedPreferences(AllPreferenceKeys.PREF_KEY, MODE_PRIVATE);
        edit = prefs.edit();

        Manager = new AdManager();
        Admob_Manager = new ADMOB_Manager();

        Native_Ads = findViewById(R.id.native_ad_container);
        Admob_Native = new ADMOB_Native(this, AnimeKeyboardSettingActivity.this);
        Admob_Native.Find_NATIVE_ID();
        try {
            // The ad is set up only when the looked-up ID differs from the literal "ABC". Any
            // exception, such as from a null ID, is swallowed, so the screen still opens without
            // an ad.
            if (!Admob_Native.getAdmob_Native_ID().equals("ABC")) {
                Admob_Native.ADMOB_Native_Setup(AnimeKeyboardSettingActivity.this, Native_Ads, Admob_Native.getAdmob_Native_ID());
            }
        } catch (Exception e) {
        }

        act = this;

        try {
            // getExtras() returns null when the intent has no extras, and the resulting exception
            // is caught, leaving flg false. A missing key also yields false.
            flg = getIntent().getExtras().getBoolean("backflg");
        } catch (Exception ex) {
        }

        tabHost = this.findViewById(R.id.tabHost);
        tabHost.setTextColor(getResources().getColor(R.color.white));
        pager = this.findViewById(R.id.pager);
        pager.setBlockSwipe(true);

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Together with onTabSelected, this listener makes a two-way link: tab to page and page to
        // tab.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // when user do a swipe the selected tab change
                tabHost.setSelectedNavigationItem(position);
            }
        });

        // One tab is added per adapter page, in order, so tab i always corresponds to page i.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabHost.addTab(tabHost.newTab()
                    .setText(TabName[i])
                    .setTabListener(this));
        }

        MainScreenFindByID();
    }


    private void MainScreenFindByID() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "book.otf");
        TextView Header_text = findViewById(R.id.textHeader);
        Header_text.setTypeface(typeface);

        backbtn = findViewById(R.id.btnBack);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When launched with backflg true, the home activity is started as a new task before this
        // screen closes.
        if (flg == true) {
            Intent homeIntent = new Intent(getApplicationContext(), AnimeStartHomeActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onTabSelected(Tab tab) {
        // Tab positions equal page indexes, so the position is passed straight to the pager.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(Tab tab) {

    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    /**
     * FragmentStatePagerAdapter asks getItem for a page when it is needed and may drop and
     * recreate it later. Each call builds a fresh fragment, so pages must not rely on instance
     * fields surviving.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new GeneralTab();
                case 1:
                    return new DisplayTab();
                case 2:
                    return new FontTab();
                case 3:
                    return new SoundTabFragment();
                case 4:
                    return new SwipeTabFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            // This gives four pages, positions 0 to 3. Each position is also a tab, named from
            // TabName.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles are not shown on the tabs, which use TabName. For example, position 2
            // gives "Section 2".
            return "Section " + position;
        }
    }
}
