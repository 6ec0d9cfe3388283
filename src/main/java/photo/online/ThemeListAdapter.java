/*
 * Supplies grid cells for a list of ThemeItem objects, recycling views through ThemeHolder tags.
 * Each cell has a fixed size taken from the screen width, its thumbnail is loaded with Picasso
 * from a file or an asset URL, and a check mark shows when the item's path equals the selected
 * theme string. For local items getView cuts the path to its folder for that comparison and then
 * restores the full path.
 */
package photo.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.loader.LoaderContext;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Classe que faz a ligacao entre as imagens dos temas e a GridView,
 * marcando o tema selecionado.
 */
public class ThemeListAdapter extends BaseAdapter {

	/**
	 * Static, so each new adapter replaces it with an inflater for its own activity.
	 */
	private static LayoutInflater inflater = null;

	private Activity activity;
	private ArrayList<ThemeItem> themes;
	String selectedAlbum;

	public ThemeListAdapter(Activity activity, ArrayList<ThemeItem> themes,
			String selectedTheme) {
		this.selectedAlbum = selectedTheme;
		this.activity = activity;
		this.themes = themes;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		new LoaderContext(activity.getApplicationContext());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		// Every cell is half the screen width wide and that width over 2.9 high: a width of 1080
		// gives 540 by 372 px.
		itemLayoutParams = new RelativeLayout.LayoutParams(
				AdFlags.getScreenWidth(activity) / 2,
				(int) (AdFlags.getScreenWidth(activity) / 2.9));

	}

	public int getCount() {
		return themes.size();
	}

	RelativeLayout.LayoutParams itemLayoutParams;

	public Object getItem(int position) {
		// Returns the position itself rather than the ThemeItem.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		ThemeHolder holder;
		final ThemeItem bucket = themes.get(position);
		// Only new views get a holder and the fixed layout params; recycled views bring theirs
		// through the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.raw_item_themes, null);
			holder = new ThemeHolder();

			holder.itemLayout = vi
					.findViewById(R.id.themeIts);
			holder.itemLayout.setLayoutParams(itemLayoutParams);
			holder.thumbnail = vi.findViewById(R.id.btnAlbum);
			holder.checkMark = vi.findViewById(androidx.appcompat.R.id.checkbox);
			holder.frame = vi.findViewById(R.id.frame);

			vi.setTag(holder);
		} else {
			holder = (ThemeHolder) vi.getTag();
		}
		String fullPath = bucket.path;

		// A local path such as <themes>/rose/rose.png becomes <themes>/rose for the check-mark
		// comparison; asset paths are compared whole.
		if (!fullPath.contains("file:///android_asset/albums")) {
			bucket.path = fullPath.substring(0, fullPath.lastIndexOf("/"));
		}

		if (bucket.path.equals(selectedAlbum)) {
			holder.checkMark.setVisibility(View.VISIBLE);
		} else {
			holder.checkMark.setVisibility(View.GONE);
		}

		String name = "";
		File file = null;
		// If the computed name bounds are out of order, substring throws before Picasso is called,
		// the catch logs it, and a recycled cell keeps its old image.
		try {
			RequestCreator rc;
			if (!bucket.isAsset) {
				// fullPath is the full file path here; name is the file name without its extension.
				name = fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.lastIndexOf("."));
				file = new File(fullPath);
				rc = Picasso.with(activity).load(file).noFade();
			} else {
				name = fullPath.substring(fullPath.lastIndexOf("/") + 2, fullPath.lastIndexOf("."));
				rc = Picasso.with(activity).load(fullPath).noFade();
			}

			rc.into(holder.thumbnail);
			
		} catch (Exception e) {
			Log.d("Out of Index:", "Error");
		}
		// Restores the full image path, which the next getView and the click handler in
		// ThemeListFragment rely on.
		bucket.path = fullPath;

		String nameFinal = "";

		if (name.contains(" ")) {
			final String[] splitName = name.split(" ");

			for (int i = 0; i < splitName.length; i++) {
				nameFinal += splitName[i].substring(0, 1).toUpperCase()
						+ splitName[i].substring(1, splitName[i].length());
				nameFinal += " ";
			}
		} else {
			try {
				nameFinal = name.substring(0, 1).toUpperCase()
						+ name.substring(1, name.length());
			} catch (Exception e) {
			}
		}

		return vi;
	}

    /**
     * View Holder para otimizacao de acesso aos icones da Grid
     */
	public static class ThemeHolder {
		RelativeLayout itemLayout;
		ImageView thumbnail;

		FrameLayout frame;
		ImageView checkMark;
	}
}
