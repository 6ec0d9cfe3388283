/*
 * Shows the theme list in a grid. onCreateView inflates the layout and reads the selected theme
 * from shared preferences; each onStart clears the list, rereads the selection and the staticTheme
 * flag when prefs is set, and runs a LoadAlbumTask. The task disables and empties the grid on the
 * UI thread, builds ThemeItem entries in the background from the asset albums folder followed by
 * one PNG per subfolder of the local themes folder, then sets a new adapter and enables the grid
 * again. Clicks open one of two apply screens depending on whether the item is an asset. Assets,
 * preferences and the package manager are reached through PhotoListThemeActivity.instance, so that
 * activity must have run onCreate first.
 */
package photo.online;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.manager.ad_preferences.AllPreferenceKeys;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoApplyDownloadedSingleThemeActivity;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoApplySingleThemeActivity;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ThemeListFragment extends Fragment {

	private class LoadAlbumTask extends
			AsyncTask<String, Void, ArrayList<ThemeItem>> implements
			OnItemClickListener {

		/**
		 * Each subfolder X yields <themes folder>/X/X.png; the PNG itself is not checked for
		 * existence.
		 */
		private ArrayList<String> getLocalThemes() {
			ArrayList<String> dirs = new ArrayList<String>();
			File dir = new File(AdFlags.themesPath);
			if (dir.exists()) {
				if (dir.isDirectory()) {
					for (File child : dir.listFiles()) {
						if (child.isDirectory()) {
							dirs.add(dir.getAbsolutePath() + "/"
									+ child.getName() + "/" + child.getName()
									+ ".png");
						}
					}
				}
			}
			return dirs;
		}

		public int countLocalThemes() {
			int count = 0;
			File rootDir = new File(AdFlags.themesPath);
			// listFiles is null when the folder can't be read: the count is then 0, and
			// getLocalThemes, which lists it again, is not called.
			File[] folders = rootDir.listFiles();
			if (rootDir.exists() && rootDir.isDirectory() && folders != null) {
				for (File folder : folders) {
					if (folder.isDirectory()) {
						count++;
					}
				}
			}
			return count;
		}

		@Override
		protected ArrayList<ThemeItem> doInBackground(String... params) {
			// The worker fills a list of its own, so the grid's list never changes under it;
			// onPostExecute hands it to the adapter.
			ArrayList<ThemeItem> themes = new ArrayList<ThemeItem>();
			try {
				final List<ApplicationInfo> packages = PhotoListThemeActivity.instance
						.getPackageManager().getInstalledApplications(
								PackageManager.GET_META_DATA);

				final String packageName = PhotoListThemeActivity.instance
						.getPackageName();
			} catch (Exception ex) {
			}

			try {
				albumNames = listAssets("albums");
			} catch (IOException e) {

				e.printStackTrace();
			}

			// Asset items come first, so an asset item's grid position is also its index in
			// albumNames, which onItemClick relies on.
			for (int i = 0; i < albumNames.length; i++) {
				themes.add(new ThemeItem("file:///android_asset/albums/"
						+ albumNames[i], true));
			}
			if (countLocalThemes() > 0) {
				final ArrayList<String> localThemes = getLocalThemes();
				for (int i = 0; i < localThemes.size(); i++) {
					themes.add(new ThemeItem(localThemes.get(i), false));
				}
			}
			return themes;
		}

		@Override
		protected void onPostExecute(ArrayList<ThemeItem> result) {
			// This runs on the UI thread, so the click handler and adapter read the new list only
			// from here on.
			themes = result;
			// staticTheme swaps the selection for a string no item path equals, so no check mark
			// shows.
			if (AdFlags.staticTheme) {
				selectedTheme = "Static Selected";
			}

			adapter = new ThemeListAdapter(PhotoListThemeActivity.instance,
					themes, selectedTheme);

			gridView.setAdapter(adapter);
			gridView.setEnabled(true);

			gridView.setOnItemClickListener(this);
			super.onPostExecute(result);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			try {

				final ThemeItem selectedItem = themes.get(position);
				if (selectedItem.isAsset) {
					Intent i = new Intent(getActivity(),
							PhotoApplySingleThemeActivity.class);
					// Asset items send their album name and position; local items send their full
					// image path as packName.
					i.putExtra("folderName", albumNames[position]);
					i.putExtra("folderPosition", position);
					startActivity(i);
					
				} else {
					Intent i = new Intent(getActivity(),
							PhotoApplyDownloadedSingleThemeActivity.class);
					i.putExtra("packName", selectedItem.path);

					startActivity(i);
				}
			} catch (Exception ex) {

			}
		}

		@Override
		protected void onPreExecute() {
			try {
				if (!themes.isEmpty()) {
					themes.removeAll(themes);
				}
			} catch (Exception e) {

			}
			// The grid still shows the old list: tell it the list is now empty before it lays out.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Disabled so the grid takes no clicks while loading; onPostExecute enables it again.
			gridView.setEnabled(false);
			super.onPreExecute();
		}

	}

	String[] albumNames;

	GridView gridView;
	String selectedTheme;
	ThemeListAdapter adapter;
	ArrayList<ThemeItem> themes = new ArrayList<ThemeItem>();
	View rootView;
	SharedPreferences prefs;
	boolean onlineSelected;

	public ThemeListFragment() {
		new ArrayList<>();
	}

	/**
	 * AssetManager.list returns bare names of the entries directly under the path.
	 */
	private String[] listAssets(String path) throws IOException {
		return PhotoListThemeActivity.instance.getAssets().list(path);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.offlline_freg_green, container,
				false);

		prefs = PhotoListThemeActivity.instance.getSharedPreferences(
				AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
		int screenWidth = getActivity().getResources()
				.getDisplayMetrics().widthPixels;
		
		
		// Keys fall back to defaults when absent; for asset themes the selection is built from
		// folderName, otherwise it is packName or this app's package name.
		selectedTheme = prefs.getString("selectedTheme", "0kitty1");
		onlineSelected = prefs.getBoolean("onlineThemeSelected", false);
		if (!onlineSelected) {
			selectedTheme = "file:///android_asset/albums"
					+ prefs.getString("folderName", "0kitty1") + ".png";

		} else {
			selectedTheme = prefs.getString("packName",
					PhotoListThemeActivity.instance.getPackageName());
		}

		gridView = rootView.findViewById(R.id.gridView1);

		return rootView;
	}



	@Override
	public void onStart() {

		if (!themes.isEmpty())
			themes.removeAll(themes);

		// prefs is set in onCreateView, so until then the stored selection and flag are not
		// reread.
		if (prefs != null) {
			selectedTheme = prefs.getString("selectedTheme", "0kitty1");
			onlineSelected = prefs.getBoolean("onlineThemeSelected", false);
			if (!onlineSelected) {
				selectedTheme = "file:///android_asset/albums/"
						+ prefs.getString("folderName", "0kitty1") + ".png";

			} else {
				
				selectedTheme = prefs.getString("packName",
						PhotoListThemeActivity.instance.getPackageName());
			}

			// Read before the task starts so onPostExecute sees the current flag.
			AdFlags.staticTheme = prefs.getBoolean("staticTheme", false);
		}

		// A new task each time, as an AsyncTask instance can execute only once.
		new LoadAlbumTask().execute();
		super.onStart();
	}
}
