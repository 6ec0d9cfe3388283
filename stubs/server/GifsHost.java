// Stand-in for gifs.example, the GIF API: trending, search by text and the tag list, paged by pos/limit, from the GIFs under data/gifs and their tags in data/gifs/gifs.txt.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /v1/trending and /v1/search?q=TEXT, each with limit and pos (the page's size and first
 * index): {results, next}, next being the index after the page. Trending is every GIF in the order
 * of gifs.txt; a search finds the GIFs where each word of the text begins one of their tags.
 * GET /v1/tags: {tags}, one per tag in the order first met, its picture the first GIF it is on.
 * GET /media/NAME: the GIF.
 */
class GifsHost implements HttpHandler {

    @Override
    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String raw = x.getRequestURI().getRawQuery();
        Map<String, String> query = StandInServer.fields(raw == null ? "" : raw);
        String media = "https://" + x.getRequestHeaders().getFirst("Host") + "/media/";
        List<String> lines = Files.readAllLines(new File(StandInServer.data, "gifs/gifs.txt").toPath());
        if (path.equals("/v1/trending") || path.equals("/v1/search")) {
            String[] words = query.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
            List<String[]> found = new ArrayList<>();
            for (String line : lines) {
                String[] gif = line.split(" ");
                if (path.equals("/v1/trending") || matches(gif, words)) found.add(gif);
            }
            int pos = number(query.get("pos"), 0);
            int end = Math.min(found.size(), pos + number(query.get("limit"), 20));
            StringBuilder json = new StringBuilder();
            for (int i = pos; i < end; i++) {
                String file = found.get(i)[0];
                int[] size = size(new File(StandInServer.data, "gifs/" + file));
                json.append(json.length() == 0 ? "" : ",").append("{\"id\":\"").append(file.replace(".gif", ""))
                        .append("\",\"gif\":{\"url\":\"").append(media).append(file).append("\",\"width\":")
                        .append(size[0]).append(",\"height\":").append(size[1]).append("}}");
            }
            StandInServer.send(x, "application/json",
                    "{\"results\":[" + json + "],\"next\":\"" + Math.max(pos, end) + "\"}");
        } else if (path.equals("/v1/tags")) {
            Map<String, String> tags = new LinkedHashMap<>();
            for (String line : lines) {
                String[] gif = line.split(" ");
                for (int i = 1; i < gif.length; i++) tags.putIfAbsent(gif[i], gif[0]);
            }
            StringBuilder json = new StringBuilder();
            for (Map.Entry<String, String> tag : tags.entrySet()) {
                String name = Character.toUpperCase(tag.getKey().charAt(0)) + tag.getKey().substring(1);
                json.append(json.length() == 0 ? "" : ",").append("{\"name\":\"").append(name)
                        .append("\",\"searchterm\":\"").append(tag.getKey()).append("\",\"image\":\"")
                        .append(media).append(tag.getValue()).append("\"}");
            }
            StandInServer.send(x, "application/json", "{\"tags\":[" + json + "]}");
        } else if (path.startsWith("/media/")) {
            StandInServer.sendFile(x, new File(StandInServer.data, "gifs/" + StandInServer.lastSegment(x)), "image/gif");
        } else {
            StandInServer.notFound(x);
        }
    }

    /** True when each word begins one of the GIF's tags (gif[0] is its file). */
    private static boolean matches(String[] gif, String[] words) {
        for (String word : words) {
            boolean found = false;
            for (int i = 1; i < gif.length; i++) found |= gif[i].startsWith(word);
            if (!found) return false;
        }
        return true;
    }

    private static int number(String text, int fallback) {
        try {
            return Math.max(0, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Width and height from the GIF's header. */
    private static int[] size(File gif) throws IOException {
        byte[] header = new byte[10];
        try (RandomAccessFile in = new RandomAccessFile(gif, "r")) {
            in.readFully(header);
        }
        return new int[]{(header[6] & 0xff) | (header[7] & 0xff) << 8, (header[8] & 0xff) | (header[9] & 0xff) << 8};
    }
}
