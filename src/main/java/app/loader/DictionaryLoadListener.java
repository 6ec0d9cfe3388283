/*
 * Callback contract through which loading results reach the hosting activity: dictionaries, file
 * names, or the connection check.
 */
package app.loader;

import java.util.ArrayList;

import photo.online.OnlineDictionary;

public interface DictionaryLoadListener {

	public void onPhotosLoaded(ArrayList<OnlineDictionary> photos);

	public void onFileNamesLoaded(String[] fileNames);

	public void onConnectionChecked(boolean isConnected);
}
