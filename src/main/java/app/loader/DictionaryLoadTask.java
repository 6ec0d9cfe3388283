/*
 * Runs the file-name lookup off the main thread and reports the outcome to the hosting activity.
 * Connectivity is checked once, in the constructor. That value decides whether the progress layout
 * is shown in onPreExecute and which callback fires in onPostExecute. doInBackground returns false
 * on every path, so a connected run reports file names and an unconnected run reports the
 * connection result.
 */
package app.loader;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoDictionaryLoadActivity;

import java.util.ArrayList;

import photo.online.OnlineDictionary;

public class DictionaryLoadTask extends AsyncTask<Void, Void, Boolean> {

	Activity activity;
	DictionaryLoadListener listener;
	boolean connected;
	String folderName;
	String packageId;
	String[] fileNames;
	ArrayList<OnlineDictionary> photos;

	/**
	 * Task that loads the dictionary file names
	 * 
	 * @param activity
	 *            Activity that also receives the results
	 */
	public DictionaryLoadTask(Activity activity, String packageId,
			String folderName) {
		this.activity = activity;
		// The check runs on the constructing thread, so the result reflects the network at
		// creation, not at execution.
		connected = isNetworkAvailable();
		// The activity must implement DictionaryLoadListener; otherwise construction throws
		// ClassCastException.
		listener = (DictionaryLoadListener) activity;
		this.packageId = packageId;
		this.folderName = folderName;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	protected Boolean doInBackground(Void... param) {
		if (Looper.myLooper() == null)
			Looper.prepare();
		if (!connected) {
			return false;
		}

		if (packageId != null && folderName != null) {
			// If packageId or folderName is null, fileNames stays null, and onPostExecute hands
			// null to the listener.
			fileNames =new AppDataFetcher().fetchFileNames(packageId, folderName);
			return false;
		} else {
			new AppDataFetcher();
			return false;
		}
	}

	// Download is done, update UI
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (connected) {
			if (!result)
				listener.onFileNamesLoaded(fileNames);
			else
				listener.onPhotosLoaded(photos);
		} else
			listener.onConnectionChecked(connected);
		// loadLayout is a static view on the activity class and is hidden after every outcome.
		PhotoDictionaryLoadActivity.loadLayout.setVisibility(View.GONE);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		// The loading view is shown only while the list is asked for, set on the main thread.
		PhotoDictionaryLoadActivity.loadLayout.setVisibility(connected ? View.VISIBLE : View.GONE);
	}

}
