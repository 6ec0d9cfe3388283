// Stand-in for themes.example: the online theme list and the theme zips, built when the server starts from the theme files under data/themes.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * data/themes/SET/NAME.txt describes theme NAME of the set that GetData.php's PName names: its
 * ThemeName, Category, Top_Ribbon and colours (key, pressed, text, top). The theme is sent as
 * KeyData/NAME.zip holding the files the downloaded-theme readers open (NAME/NAME.png,
 * NAME/themethumb/, NAME/theme0/...), its preview as KeyData/Thumb/NAME.png.
 */
class ThemesHost implements HttpHandler {
    private static final String[] DENSITIES = {"mdpi", "hdpi", "xhdpi", "xxhdpi"};
    private static final String[] ICONS = {"menu", "emoji", "art", "search", "close"};
    private final Map<String, byte[]> files = new HashMap<>();

    ThemesHost() throws IOException {
        for (String set : StandInServer.names("themes")) {
            for (String file : StandInServer.names("themes/" + set)) {
                Properties theme = load(set, file);
                String name = file.replace(".txt", "");
                int key = color(theme, "key"), pressed = color(theme, "pressed"), text = color(theme, "text");
                byte[] thumb = png(48, 32, key, 0);
                files.put("Thumb/" + name + ".png", thumb);
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    add(out, name + "/" + name + ".png", thumb);
                    add(out, name + "/themethumb/" + name + ".png", thumb);
                    String dir = name + "/theme0/";
                    add(out, dir + "colorcode.png", png(3, 3, text, 0));
                    add(out, dir + "top_bg.png", png(32, 8, color(theme, "top"), 0));
                    add(out, dir + "keyboard_image.png", png(32, 16, color(theme, "top"), 0));
                    for (String icon : ICONS) {
                        add(out, dir + icon + "_presed.png", png(16, 16, pressed, 0));
                        add(out, dir + icon + "_unpresed.png", png(16, 16, text, 0));
                    }
                    for (int i = 0; i < DENSITIES.length; i++) {
                        String drawables = dir + "drawable-" + DENSITIES[i] + "/";
                        int size = 8 * (i + 2);
                        add(out, drawables + "key_presed.9.png", png(size, size, pressed, 1));
                        add(out, drawables + "key_unpresed.9.png", png(size, size, key, 1));
                        add(out, drawables + "popup_bg.9.png", png(size, size, key, 1));
                    }
                }
                files.put(name + ".zip", zip.toByteArray());
            }
        }
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceFirst("^/files/KeyData/", "");
        if (path.equals("GetData.php")) {
            String set = StandInServer.form(x).get("PName");
            StringBuilder json = new StringBuilder();
            int id = 0;
            List<String> themes = StandInServer.names("themes/" + set);
            for (String file : themes) {
                Properties theme = load(set, file);
                String name = file.replace(".txt", "");
                json.append(id == 0 ? "" : ",").append(String.format("{\"Theme_Id\":\"%d\",\"ThemeName\":\"%s\","
                        + "\"ThemeFolder\":\"%s.zip\",\"Themepreview\":\"%s.png\",\"Category\":\"%s\",\"Total_Count\":\"%d\","
                        + "\"Top_Ribbon\":\"%s\"}", ++id, theme.getProperty("ThemeName"), name, name,
                        theme.getProperty("Category"), themes.size(), theme.getProperty("Top_Ribbon")));
            }
            StandInServer.send(x, "application/json", "{\"DIY_background\":[" + json + "]}");
        } else if (files.containsKey(path)) {
            StandInServer.send(x, path.endsWith(".zip") ? "application/zip" : "image/png", files.get(path));
        } else {
            StandInServer.notFound(x);
        }
    }

    private static Properties load(String set, String file) throws IOException {
        Properties theme = new Properties();
        try (FileReader in = new FileReader(new File(StandInServer.data, "themes/" + set + "/" + file))) {
            theme.load(in);
        }
        return theme;
    }

    private static int color(Properties theme, String name) {
        return Integer.parseInt(theme.getProperty(name).replace("#", ""), 16) | 0xFF000000;
    }

    /**
     * A w x h image of one colour. With a border, it is a nine-patch source: a 1 px frame,
     * transparent but for black stretch (top, left) and padding (bottom, right) lines along the
     * whole inside.
     */
    private static byte[] png(int w, int h, int rgb, int border) throws IOException {
        BufferedImage image = new BufferedImage(w + 2 * border, h + 2 * border, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x + border, y + border, rgb);
            }
        }
        for (int i = 1; border == 1 && i <= w; i++) {
            image.setRGB(i, 0, 0xFF000000);
            image.setRGB(i, h + 1, 0xFF000000);
        }
        for (int i = 1; border == 1 && i <= h; i++) {
            image.setRGB(0, i, 0xFF000000);
            image.setRGB(w + 1, i, 0xFF000000);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream out, String name, byte[] bytes) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }
}
