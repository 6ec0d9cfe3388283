/*
 * Hosts a two-page ViewPager of theme lists, a local page and an online page, with two buttons
 * that switch pages and whose backgrounds mark the current one. onCreate sets up the ad banner or
 * hides it, sets the header font and back button, creates the themes folder, initialises the
 * shared image loader, reads whether it was opened from the keyboard and attaches the pager
 * adapter. The static instance field lets the fragments reach this activity. Tapping the local
 * button or selecting the local page calls that fragment's onStart so its list reloads; selecting
 * the online page shows a Toast when there is no connection.
 */
package photo.online;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.manager.AnimeStartHomeActivity;
import com.manager.ad_class.ADMOB_Banner;
import com.manager.ad_class.AdManager;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.ConnectivityChecker;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.io.File;

/**
 * Activity que faz o controle da tela que permite ao usuario
 * aplicar um album:
 */

public class PhotoListThemeActivity extends FragmentActivity implements
		OnClickListener, OnPageChangeListener {
	ViewPager viewPager;
	ImageButton offlineButton;
	/**
	 * Static; each onCreate sets it from the "fromKbd" extra, false when absent, and onBackPressed
	 * reads it.
	 */
	public static boolean fromKeyboard;
	ThemePagerAdapter pagerAdapter;
	ImageButton onlineButton;
	/**
	 * Set in onCreate; ThemeListFragment reaches assets, preferences and the package manager
	 * through it.
	 */
	public static PhotoListThemeActivity instance;

	Fragment onlineFragment;
	Fragment offlineFragment;
	ADMOB_Banner adBanner;
	FrameLayout bottomBanner;
	DisplayImageOptions options;

	private void configureImageLoader() {
		// Builds the display options and configuration for the image loader and passes them to
		// ImageLoader.getInstance() once per onCreate.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// WeakMemoryCache holds bitmaps through weak references, so the collector may drop cached
		// images under memory pressure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				PhotoListThemeActivity.this)
				.defaultDisplayImageOptions(options)
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(config);
	}

	public void onBackPressed() {
		// From the keyboard, back also starts the home activity with CLEAR_TOP, which removes
		// activities above an existing instance of it in the task; the super call then finishes
		// this one.
		if (fromKeyboard) {
			Intent i = new Intent(getApplicationContext(),
					AnimeStartHomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		}
		super.onBackPressed();
	}

	public void setupHook() {
		
		
	}
	@Override
	public void onClick(View v) {
		int position = 0;
		switch (v.getId()) {
		case R.id.btnOffline:
			// offlineFragment is set when the adapter builds or restores page 0. Calling onStart
			// reloads the theme list from preferences.
			offlineFragment.onStart();
			position = 0;
			break;
		case R.id.btnOnline:
			position = 1;
			break;
		default:
			// Views other than the two buttons leave the pager as it is.
			return;
		}
		viewPager.setCurrentItem(position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.list_keypad_theme_activity_green);
		instance = this;
		new AdManager();
		adBanner = new ADMOB_Banner(getApplicationContext(),
				PhotoListThemeActivity.this);
		adBanner.Find_BANNER_ID();

		bottomBanner = findViewById(R.id.Bottom_Banner);
		// A banner id still equal to the placeholder "ABC" after Find_BANNER_ID hides the
		// container instead of setting it up.
		if (!adBanner.getADMOB_BANNER_ID().equals("ABC")) {
			adBanner.ADMOB_Banner_Setup(PhotoListThemeActivity.this,
					bottomBanner, adBanner.getADMOB_BANNER_ID());
		} else {
			bottomBanner.setVisibility(View.GONE);
		}
		setupHook();
		Typeface tf = Typeface.createFromAsset(getAssets(), "book.otf");
		TextView textHeader = findViewById(R.id.textHeader);
		textHeader.setTypeface(tf);

		View headerLayout = findViewById(R.id.button1);
		headerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		instance = this;
		// mkdirs also creates missing parent folders; its result is not checked.
		File dir = new File(AdFlags.themesPath);
		if (!dir.exists())
			dir.mkdirs();

		
		
		
		configureImageLoader();
		offlineButton = findViewById(R.id.btnOffline);
		onlineButton = findViewById(R.id.btnOnline);

		offlineButton.setOnClickListener(this);
		onlineButton.setOnClickListener(this);
		fromKeyboard = getIntent().getBooleanExtra("fromKbd", false);
		viewPager = findViewById(R.id.viewPager);
		// FragmentPagerAdapter keeps created pages in the support FragmentManager, so getItem runs
		// only for pages it does not already hold.
		pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// The first page is current without a page change, so its pressed background is set here
		// rather than in onPageSelected.
		offlineButton.setBackgroundResource(R.drawable.localbtn_press);
	}



	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		if (arg0 == 0) {
			offlineButton.setBackgroundResource(R.drawable.localbtn_press);
			onlineButton.setBackgroundResource(R.drawable.onlinebtn_unpress);
			
			// Selecting the local page reloads its list; offlineFragment must already be set by
			// the adapter.
			offlineFragment.onStart();
		} else if (arg0 == 1) {
			offlineButton.setBackgroundResource(R.drawable.localbtn_unpress);
			onlineButton.setBackgroundResource(R.drawable.onlinebtn_press);

			// The check only warns; the online page is shown either way.
			if (!ConnectivityChecker.getInstance(getApplicationContext())
					.checkConnectivity(getApplicationContext())) {
				Toast.makeText(getApplicationContext(),
						"Please Connect To internet!", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private class ThemePagerAdapter extends FragmentPagerAdapter {

		public ThemePagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int pos) {
			switch (pos) {
			case 0:
				// Kept so the button handler and onPageSelected can call onStart on the local
				// page.
				offlineFragment = new ThemeListFragment();

				return offlineFragment;
			case 1:
				return new OnlineThemeFragment();
			default:
				onlineFragment = new ThemeListFragment();
				return onlineFragment;
			}
		}

		// After a rotation the manager restores the pages without getItem, so page 0 is kept here.
		@Override
		public Object instantiateItem(ViewGroup container, int pos) {
			Object fragment = super.instantiateItem(container, pos);
			if (pos == 0)
				offlineFragment = (Fragment) fragment;
			return fragment;
		}

	}
}
