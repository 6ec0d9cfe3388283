/*
 * Holds one theme's image path and whether it comes from the app's assets.
 */
package photo.online;

public class ThemeItem {
	String path;
	boolean isAsset;

	public ThemeItem(String path, boolean isAsset) {
		this.path = path;
		this.isAsset = isAsset;

	}
}
