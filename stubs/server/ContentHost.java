// Stand-in for content.example: the wallpaper catalogue, built from the wallpaper images under data/wallpaper, and those images.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;

/**
 * GET /wallpaper/online_menus.json: a {thumb, items} entry per image held; GET
 * /wallpaper/Wall/NAME (the image) and /wallpaper/Thumb/NAME (the same image as its thumbnail).
 */
class ContentHost implements HttpHandler {
    private static final String BASE = "https://content.example/wallpaper/";

    @Override
    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        if (path.equals("/wallpaper/online_menus.json")) {
            StringBuilder json = new StringBuilder();
            for (String name : StandInServer.names("wallpaper")) {
                json.append(json.length() == 0 ? "" : ",").append("{\"thumb\":\"").append(BASE).append("Thumb/")
                        .append(name).append("\",\"items\":\"").append(BASE).append("Wall/").append(name).append("\"}");
            }
            StandInServer.send(x, "application/json", "[" + json + "]");
        } else if (path.startsWith("/wallpaper/Wall/") || path.startsWith("/wallpaper/Thumb/")) {
            StandInServer.sendFile(x, new File(StandInServer.data, "wallpaper/" + StandInServer.lastSegment(x)), "image/png");
        } else {
            StandInServer.notFound(x);
        }
    }
}
