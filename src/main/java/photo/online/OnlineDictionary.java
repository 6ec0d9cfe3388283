package photo.online;

/**
 * One theme of the online list: its folder (the zip's name), the URLs of its zip and thumbnail,
 * and its ribbon tag ("New", "Special" or other).
 */
public class OnlineDictionary {
    public String themeFolder;
    public String downloadUrl;
    public String thumbUrl;
    public String tag;

    public OnlineDictionary(String themeId, String themeName, String themeFolder, String downloadUrl,
                            String thumbUrl, String category, String totalCount, String topRibbon) {
        this.themeFolder = themeFolder;
        this.downloadUrl = downloadUrl;
        this.thumbUrl = thumbUrl;
        // The ribbon tag is taken from topRibbon.
        this.tag = topRibbon;
    }
}
