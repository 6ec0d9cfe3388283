// Stand-in web server for the hosts the app calls: answers them over HTTPS (443) and HTTP (80) on a loopback address, from the data files under stubs/server/data.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Usage: java StandInServer <data folder> <output folder>. Writes into the output folder the
 * certificate it made (server.p12, also the clients' trust store), the JVM hosts file that maps
 * every served name to its address (hosts), then "ready"; exits when the process that started it
 * (the Maven build) exits.
 */
public class StandInServer {
    static final String PASSWORD = "standin";
    static final Map<String, HttpHandler> SITES = new LinkedHashMap<>();
    static File data;

    public static void main(String[] args) throws Exception {
        data = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        PrintStream log = new PrintStream(new File(out, "log.txt"));
        System.setOut(log);
        System.setErr(log);
        ProcessHandle.current().parent().ifPresent(p -> p.onExit().thenRun(() -> System.exit(0)));

        // One line per host: the name the app calls and what answers it.
        SITES.put("settings.example", new SettingsHost()); // R.string.app_main_frame
        SITES.put("dictionaries.example", new DictionaryHosts());
        SITES.put("apps.dictionary-host.example", new DictionaryHosts());
        SITES.put("apps.vendor.example", new DictionaryHosts());
        SITES.put("themes.example", new ThemesHost());
        SITES.put("content.example", new ContentHost());
        SITES.put("gifs.example", new GifsHost());

        File keys = new File(out, "server.p12");
        keys.delete();
        StringBuilder names = new StringBuilder("SAN=dns:localhost");
        for (String name : SITES.keySet()) names.append(",dns:").append(name);
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "EC", "-validity", "30", "-dname", "CN=standin", "-ext", names.toString(),
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        // A random 127.x.y.z address, so that builds running side by side each have their own
        // ports 443 and 80.
        Random random = new Random();
        InetAddress address = InetAddress.getByAddress(new byte[]{127, (byte) (1 + random.nextInt(254)),
                (byte) (1 + random.nextInt(254)), (byte) (1 + random.nextInt(254))});
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", StandInServer::dispatch);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        Files.writeString(new File(out, "hosts").toPath(), address.getHostAddress() + " "
                + String.join(" ", SITES.keySet()) + "\n127.0.0.1 localhost\n");
        new File(out, "ready").createNewFile();
    }

    /** Hands the request to the site named by its Host header. */
    static void dispatch(HttpExchange x) {
        try {
            String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            System.out.println(x.getRequestMethod() + " " + host + x.getRequestURI());
            HttpHandler site = SITES.get(host);
            if (site == null) notFound(x);
            else site.handle(x);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            x.close();
        }
    }

    static void send(HttpExchange x, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, body.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(body);
        }
    }

    static void send(HttpExchange x, String type, String body) throws IOException {
        send(x, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void notFound(HttpExchange x) throws IOException {
        x.sendResponseHeaders(404, -1);
    }

    /** Sends the file, or 404 when it is not held. */
    static void sendFile(HttpExchange x, File file, String type) throws IOException {
        if (file.isFile()) send(x, type, Files.readAllBytes(file.toPath()));
        else notFound(x);
    }

    /** The fields of a form-encoded request body. */
    static Map<String, String> form(HttpExchange x) throws IOException {
        return fields(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The fields of form-encoded text: a request body or a URL's query. */
    static Map<String, String> fields(String raw) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    /** The last segment of the request's path. */
    static String lastSegment(HttpExchange x) {
        String path = x.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The names of the files in a data folder, sorted. */
    static List<String> names(String folder) {
        String[] names = new File(data, folder).list();
        List<String> list = new ArrayList<>(names == null ? List.of() : Arrays.asList(names));
        list.sort(null);
        return list;
    }
}
