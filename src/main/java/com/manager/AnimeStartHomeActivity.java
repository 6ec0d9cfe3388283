/*
 * Home screen of the photo keyboard app. onCreate stores shared state in static AdFlags fields,
 * such as storage paths, screen size and the async flag, creates the dictionaries folder and
 * copies the bundled english.txt there. It then fills AdFlags.dictionaryWords on a background task
 * with contact names, user dictionary words and the asset's lines. If the PhotoSimpleIME keyboard
 * is not both enabled and set as the default, it starts a setup screen, and any result other than
 * RESULT_OK from that screen finishes this one. Tile clicks go through onClick to the feature
 * screens, and the back key opens an exit dialog that holds a native ad.
 */
package com.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Prisanex.Wallpaper_;
import com.lanvivo.LEDGifsActivity;
import com.manager.ad_class.ADMOB_Native;
import com.manager.ad_class.AdManager;
import com.manager.ad_preferences.AllPreferenceKeys;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import dictionary.DictionaryLoadTask;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoChooseKeypadImageActivity;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoFontLoadActivity;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoLangLoadActivity;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoPrivacyPolicyActivity;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoSetKeypadKeyBoardActivity;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoSimpleIME;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

import photo.Dictionary.DictionaryLoad;
import photo.online.PhotoListThemeActivity;

public class AnimeStartHomeActivity extends AppCompatActivity implements OnClickListener {
	/**
	 * Name of the temporary photo file; onCreate joins it with AdFlags.getStorageDir to build
	 * mFileTemp.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	@SuppressLint("StaticFieldLeak")
	public static Activity act = null;
	public static File mFileTemp;

	String[] fileNames;
	File file;
	int MY_REQUEST_CODE = 2122;
	/**
	 * Results of the two keyboard checks made in onCreate; only when both are true is the setup
	 * screen skipped.
	 */
	boolean isKeyboardEnabled, isKeyboardSet;
	SharedPreferences prefs;
	/**
	 * Single editor shared by onCreate and emojiSupported; values put through it persist only when
	 * onCreate later calls apply or commit.
	 */
	SharedPreferences.Editor edit;
	PopupWindow pwindow;

	String[] arr = { "Tell Your Friend", "Rate Us" };
	Dialog dialog = null;
	ImageView themes, images, langs, fonts, dict, gif, settings, wallpaper_,
			btnPopup;

	/**
	 * Request code for the keyboard setup screen; onActivityResult finishes this activity when
	 * that request returns anything but RESULT_OK.
	 */
	private int REQ_ENABLE_KEYBOARD = 123;

	AdManager Manager;
	FrameLayout Native_Ads;
	private ADMOB_Native Admob_Native;

	/**
	 * Matches this package name against the text of the enabled input method list, so it returns
	 * true if any enabled method's description contains the package name.
	 */
	private boolean KeyboardIsEnabled() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> ims = imm.getEnabledInputMethodList();

		if (ims.toString().contains(getApplicationContext().getPackageName())) {

			return true;

		} else
			return false;

	}

	private boolean KeyboardIsSet() {

		// DEFAULT_INPUT_METHOD holds a flattened "package/class" name; once parsed, it must equal
		// the PhotoSimpleIME component for this to return true.
		ComponentName cn = ComponentName.unflattenFromString(Settings.Secure
				.getString(getApplicationContext().getContentResolver(),
						Settings.Secure.DEFAULT_INPUT_METHOD));

		return new ComponentName(getApplicationContext(),
				PhotoSimpleIME.class).equals(cn);
	}

	/**
	 * Copies an asset into a file in 1024-byte chunks until read returns -1; onCreate's local task
	 * calls it through copyAssetToFile, off the main thread.
	 */
	private void copyFile(String assetPath, File to) {
		AssetManager assetManager = getAssets();
		try {

			InputStream in = assetManager.open(assetPath);

			OutputStream out = new FileOutputStream(to);

			// Only the count returned by each read is written, so a 2500-byte asset is written as
			// 1024, 1024 and then 452 bytes, with no padding.
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

		} catch (IOException e) {
			// The copy runs on a background task: the toast is shown on the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),
							"Failed to copy english dictionary", Toast.LENGTH_LONG)
							.show();
				}
			});

		}
	}

	/**
	 * Sets AdFlags.emojiSupported to true on KitKat or later and queues it under "emojisupport";
	 * it is saved only by the apply or commit in onCreate's first-run block, its only caller.
	 */
	private void emojiSupported() {
		new TextView(getApplicationContext());
		try {
			if (VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				AdFlags.emojiSupported = true;
			else

				AdFlags.emojiSupported = false;

		} catch (Exception e) {
			AdFlags.emojiSupported = false;
		}

		edit.putBoolean("emojisupport", AdFlags.emojiSupported);

	}

	/**
	 * Built once in onCreate. It loads a native ad into the dialog unless Find_NATIVE_ID left the
	 * ID equal to "ABC", and ad failures are ignored so the buttons still get wired.
	 */
	private void initDialog() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.back_exit_dialog);
		Native_Ads = dialog.findViewById(R.id.native_ad_container);

		Admob_Native = new ADMOB_Native(this, AnimeStartHomeActivity.this);
		Admob_Native.Find_NATIVE_ID();

		try {
			if (!Admob_Native.getAdmob_Native_ID().equals("ABC")) {
				Admob_Native.ADMOB_Native_Setup(AnimeStartHomeActivity.this, Native_Ads, Admob_Native.getAdmob_Native_ID());
			}
		} catch (Exception e) {
		}

		ImageView noButton = dialog.findViewById(R.id.n11);
		ImageView yes = dialog.findViewById(R.id.yess);
		noButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
						dialog.dismiss();
			}
		});

		// Confirming dismisses the dialog first and then leaves through backdata.
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				backdata();
			}
		});

	}

	/**
	 * Sets up the global ImageLoader with thread priority 3, one cached size per image in memory,
	 * MD5-named disk cache files and LIFO order, so the most recently requested image loads first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Static pass-through to copyFile on the given activity, used by the local task in onCreate.
	 */
	static void copyAssetToFile(AnimeStartHomeActivity animeStartHomeActivity, String name, File fileToCreate) {
		animeStartHomeActivity.copyFile(name, fileToCreate);
	}

	/**
	 * Loads the dictionary file for AdFlags.selectedLangName. The name is cut at its first "(", or
	 * if it has none, at its first "."; for example "Hindi(IN)" becomes "Hindi", which gives
	 * storagePath/dictionaries/Hindi.txt. Nothing is loaded if that file does not exist.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadDictionaryAgain() {
		DictionaryLoadTask dlt;
		File dictionaryFile;
		String curLang = AdFlags.selectedLangName;
		try {
			int pos;
			if (curLang.contains("(")) {
				pos = curLang.indexOf("(");
				curLang = curLang.substring(0, pos);
			} else if (curLang.lastIndexOf(".") >= 0) {

				pos = curLang.indexOf(".");
				curLang = curLang.substring(0, pos);
			}
			dictionaryFile = new File(AdFlags.storagePath + "/dictionaries"
					+ "/" +curLang+ ".txt");




			if (dictionaryFile.exists()) {

				// With useAsyncApply on, the task runs on the shared thread pool rather than the
				// default executor.
				if (AdFlags.useAsyncApply) {
					dlt = new DictionaryLoadTask(getApplicationContext());
					dlt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dictionaryFile);
				} else {
					dlt = new DictionaryLoadTask(getApplicationContext());
					dlt.execute(dictionaryFile);
				}

			}
		} catch (NumberFormatException nfe) {

		}
	}

	/**
	 * Background load. If the field file (keyboard_image.png) is missing, theme 0 is applied
	 * first, then AddDictionaryWord fills the word list. onCreate assigns file before it starts
	 * this task.
	 */
	private class DictionaryLoad1 extends AsyncTask<String, String, String> {
		private String resp;

		public DictionaryLoad1() {
			resp = "load";
		}

		@Override
		protected String doInBackground(String... params) {
			if (!file.exists())
				AdFlags.applyTheme(getApplicationContext(), 0);
			AddDictionaryWord();
			return resp;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after the background work, marking the list as loaded for
			// the rest of the process.
			AdFlags.isDictionaryLoaded = true;
		}

		@Override
		protected void onProgressUpdate(String... text) {

		}

	}

	/**
	 * Shows the dialog built by initDialog; if showing throws, it leaves through backdata so the
	 * back key still exits.
	 */
	private void showExitDialog() {
		try {
			if (dialog != null) {
				dialog.show();
			}
		} catch (Exception e) {
			backdata();
		}

	}

	/**
	 * Copies english.txt to storagePath/dictionaries/English.txt when that file is missing,
	 * creating parent folders. It then rebuilds dictionaryWords: contact and user-dictionary words
	 * come first, then every line of the asset. An IOException stops it silently, leaving the list
	 * partly filled.
	 */
	public void AddDictionaryWord() {
		String line;
		InputStream inputStream;
		try {

			inputStream = getAssets().open("english.txt");

			int size = 0;
			File dictionaryFile = new File(AdFlags.storagePath + "/dictionaries/English.txt");

			File parent = dictionaryFile.getParentFile();
			// Create the parent directory if it doesn't exist
			if (!parent.exists()) {
				parent.mkdirs();
			}
			if (!dictionaryFile.exists()) {
				FileOutputStream makeFile = new FileOutputStream(dictionaryFile);
				byte[] buffer = new byte[1024];

				while ((size = inputStream.read(buffer)) != -1) {

					makeFile.write(buffer, 0, size);
				}
				makeFile.flush();
				makeFile.close();
			}
			// The asset is opened again because the copy loop may already have read the first
			// stream to its end.
			inputStream = getAssets().open("english.txt");

			AdFlags.isDictionaryLoaded = true;
			// Clearing first drops earlier contents. getMobileData checks each word against this
			// list, but the asset lines added below are not checked, so a word found in both
			// sources appears twice.
			AdFlags.dictionaryWords.clear();
			getMobileData();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

			while ((line = reader.readLine()) != null) {

				AdFlags.dictionaryWords.add(line);
			}
			reader.close();
			inputStream.close();

		} catch (IOException e) {

		}
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public void onClick(View v) {
		// Themes, image chooser and GIFs start with request codes 6, 7 and 2033; onActivityResult
		// handles none of these itself and passes them to super.
		switch (v.getId()) {
		case R.id.ThemeLay_:
			startActivityForResult(new Intent(getApplicationContext(), PhotoListThemeActivity.class), 6);
			break;
		case R.id.ImageLay_:
			Intent i = new Intent(getApplicationContext(), PhotoChooseKeypadImageActivity.class);
			i.putExtra("NotificationFlg", false);
			startActivityForResult(i, 7);
			break;
		case R.id.LangLay_:
			startActivity(new Intent(this, PhotoLangLoadActivity.class));

			break;
		case R.id.FontLay_:
			i = new Intent(getApplicationContext(),
					PhotoFontLoadActivity.class);
			i.putExtra("fontflg", false);

			startActivity(i);
			break;
		case R.id.DictionaryLay_:
			startActivity(new Intent(getApplicationContext(), DictionaryLoad.class));
			break;
		case R.id.setting_:
			i = new Intent(this, AnimeKeyboardSettingActivity.class);
			i.putExtra("backflg", false);
			startActivity(i);
			break;
		case R.id.wallpaper_:
			startActivity(new Intent(getApplicationContext(), Wallpaper_.class));
			break;
		case R.id.GIFStore_:
			startActivityForResult(new Intent(getApplicationContext(), LEDGifsActivity.class), 2033);
			break;
		}

	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The screen stays on while this activity is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_start_home_layout_green);

		prefs = getSharedPreferences(AllPreferenceKeys.PREF_KEY, MODE_PRIVATE);
		edit = prefs.edit();
		// Static flag shared through AdFlags. It records that the home screen has been
		// opened in this process.
		AdFlags.isHomeStarted = true;

		Manager = new AdManager();
		initImageLoader(getApplicationContext());
		Typeface fBook = Typeface.createFromAsset(getAssets(), "book.otf");

		// Reloads the selected language only when the list is empty, as in a new process; it runs
		// before this method assigns AdFlags.storagePath, so it uses the value AdFlags already
		// holds.
		if (AdFlags.dictionaryWords.size() < 1)
			loadDictionaryAgain();

		// On Honeycomb and later, tasks run on the thread pool and edits are saved with apply
		// rather than commit.
		if (VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			AdFlags.useAsyncApply = true;
		}

		// Both branches produce the same paths, so the storage state does not change where files
		// go.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			mFileTemp = new File(AdFlags.getStorageDir(getApplicationContext()), TEMP_PHOTO_FILE_NAME);

			try {
				AdFlags.emojiKeyboardDir = AdFlags.getStorageDir(getApplicationContext()) + "/EmojiKeyboard/";

			} catch (Exception e) {
				AdFlags.emojiKeyboardDir = AdFlags.getStorageDir(getApplicationContext()) + "/EmojiKeyboard/";

			}
		} else {
			mFileTemp = new File(AdFlags.getStorageDir(getApplicationContext()), TEMP_PHOTO_FILE_NAME);
			AdFlags.emojiKeyboardDir = AdFlags.getStorageDir(getApplicationContext()) + "/EmojiKeyboard/";
		}

		// On Lollipop and later, checks the usage-stats app op for this uid; any mode other than
		// MODE_ALLOWED, MODE_DEFAULT included, shows the permission dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), getPackageName());
			final boolean granted = mode == AppOpsManager.MODE_ALLOWED;
			if (!granted) {
				showPermissionDialog();
			}
		}

		try {
			File sdir = new File(AdFlags.emojiKeyboardDir);
			if (!sdir.exists())
				sdir.mkdirs();
		} catch (Exception e) {
			AdFlags.emojiKeyboardDir = AdFlags.getStorageDir(getApplicationContext()) + "/EmojiKeyboard/";
			File sdir = new File(AdFlags.emojiKeyboardDir);
			if (!sdir.exists()) {
				sdir.mkdirs();
			}
		}
		// isFirst is still true on the first run here, because it is cleared only in the defaults
		// block at the end of onCreate.
		if (prefs.getBoolean("isFirst", true)) {
			edit.putString("sdpath", AdFlags.emojiKeyboardDir);
		}

		act = this;

		// Saves the edits queued so far before AdFlags.loadSettings reads the settings.
		if (AdFlags.useAsyncApply) {
			edit.apply();
		} else {
			edit.commit();
		}
		AdFlags.loadSettings(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		AdFlags.screenWidth = dm.widthPixels;
		AdFlags.screenHeight = dm.heightPixels;
		// Every later path in onCreate, and AddDictionaryWord, builds on this storage path.
		AdFlags.storagePath = AdFlags.getStorageDir(getApplicationContext());

		File dir;
		file = new File(AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image.png");
		dir = new File(AdFlags.storagePath + "/dictionaries");

		if (!dir.exists()) {
			dir.mkdirs();
		}
		final File englishDictionaryFile = new File(dir.getAbsolutePath()
				+ "/English.txt");
		// Copies English.txt in the background only if it is missing; AddDictionaryWord makes the
		// same check before its own copy.
		if (!englishDictionaryFile.exists()) {
			class loaddictask extends AsyncTask<Void, Void, Void> {

				@Override
				protected Void doInBackground(Void... params) {
					copyAssetToFile(AnimeStartHomeActivity.this, "english.txt",
							englishDictionaryFile);
					return null;
				}

			}
			if (AdFlags.useAsyncApply) {
				new loaddictask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new loaddictask().execute();
			}
		}

		// The static flag keeps later creations in the same process from rebuilding the word list.
		if (!AdFlags.isDictionaryLoaded) {
			DictionaryLoad1 load;
			load = new DictionaryLoad1();
			if (AdFlags.useAsyncApply) {
				load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
			} else {
				load.execute("load");
			}
		}


		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();

		// If either check fails, the setup screen opens; a non-OK result from it finishes this
		// screen in onActivityResult.
		if (!(isKeyboardEnabled && isKeyboardSet)) {

			startActivityForResult(new Intent(getApplicationContext(), PhotoSetKeypadKeyBoardActivity.class), REQ_ENABLE_KEYBOARD);
		}

		// Built here so the dialog exists before the back key can call showExitDialog.
		initDialog();

		btnPopup = findViewById(R.id.policy_);
		btnPopup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), PhotoPrivacyPolicyActivity.class));
				}
			});
		themes = findViewById(R.id.ThemeLay_);
		images = findViewById(R.id.ImageLay_);
		langs = findViewById(R.id.LangLay_);
		fonts = findViewById(R.id.FontLay_);
		dict = findViewById(R.id.DictionaryLay_);
		settings = findViewById(R.id.setting_);
		wallpaper_ = findViewById(R.id.wallpaper_);
		gif = findViewById(R.id.GIFStore_);

		themes.setOnClickListener(this);
		images.setOnClickListener(this);
		langs.setOnClickListener(this);
		fonts.setOnClickListener(this);
		dict.setOnClickListener(this);
		settings.setOnClickListener(this);
		gif.setOnClickListener(this);
		wallpaper_.setOnClickListener(this);

		// First-run defaults, including the kitty1 theme. isFirst is set to false in the same
		// batch, and emojiSupported adds its key before the single apply or commit.
		if (prefs.getBoolean("isFirst", true)) {
			edit.putInt("theme_no", 0);
			edit.putBoolean("isSelectedAll", false);
			edit.putBoolean("staticTheme", false);
			edit.putString("selectedTheme", "0kitty1/kitty1 1.png");
			edit.putString("folderName", "0kitty1");
			edit.putInt("folderPosition", 0);
			edit.putString("packName", getPackageName());
			edit.putBoolean("isFirst", false);
			edit.putInt("textColorCode", AdFlags.defaultTextColor);
			edit.putInt("tmpPos", 0);
			emojiSupported();
			if (VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				AdFlags.useAsyncApply = true;
			}
			if (AdFlags.useAsyncApply) {
				edit.apply();
			} else {
				edit.commit();
			}
		}

	}

	/**
	 * Adds contact display names and user dictionary words to dictionaryWords, split on single
	 * spaces and skipping words already present; for example "Ana Maria" adds "Ana" and "Maria". A
	 * null cursor or a missing permission throws: the contacts part logs it, and the user
	 * dictionary part ignores it.
	 */
	public void getMobileData() {
		try {

			Cursor cursor = this.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, null, null,
					null);
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					String name = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if (name.contains(" ")) {
						String arr[] = name.split(" ");
						for (int i = 0; i < arr.length; i++) {
							if (!AdFlags.dictionaryWords.contains(arr[i]))
								AdFlags.dictionaryWords.add(arr[i]);
						}
					} else {
						if (!AdFlags.dictionaryWords.contains(name))
							AdFlags.dictionaryWords.add(name);
					}
				}
			} else
				Log.d("main", "cursor getcount " + 0);
		} catch (Exception e) {
			Log.d("main", "getmobiledata exception " + e);
		}
		try {
			Cursor cursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null,
					null);

			// No count check is needed here, since moveToNext returns false on an empty cursor.
			while (cursor.moveToNext()) {

				String word = cursor.getString(cursor
						.getColumnIndex(UserDictionary.Words.WORD));
				if (word.contains(" ")) {
					String arr[] = word.split(" ");
					for (int i = 0; i < arr.length; i++) {
						if (!AdFlags.dictionaryWords.contains(arr[i]))
							AdFlags.dictionaryWords.add(arr[i]);
					}
				} else {
					if (!AdFlags.dictionaryWords.contains(word))
						AdFlags.dictionaryWords.add(word);
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {

		// Asks the runtime for a garbage collection before the normal teardown.
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the setup request is handled; other request codes only reach super.
		if (requestCode == REQ_ENABLE_KEYBOARD) {
			if (resultCode != RESULT_OK)
				finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Explains the usage access need. "Permissions" opens the usage access settings with request
	 * code 7 and FLAG_ACTIVITY_NEW_TASK, and "Cancel" only closes the dialog. No result is
	 * handled, so the check repeats on the next onCreate.
	 */
	private void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(AnimeStartHomeActivity.this);
		builder.setTitle("Notification");
		builder.setMessage("Android Lolipop needs special permission to work with " +
				getResources().getString(R.string.app_name) + " App.\n\nWithout permission App Will Not Work properly.");

		builder.setPositiveButton("Permissions", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(intent, 7);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		builder.create().show();

	}

	/**
	 * On Lollipop and later it also removes the task from recents; older versions only finish the
	 * activity.
	 */
	public void backdata() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			finishAndRemoveTask();
		} else {
			finish();
		}
	}

	/**
	 * Replaces the default finish with the exit dialog.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Passes straight to super and adds no behavior of its own.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pass-through with no extra work after creation.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Pass-through; no layout or state is changed on a configuration change here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Pass-through; focus changes trigger no work of their own.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
