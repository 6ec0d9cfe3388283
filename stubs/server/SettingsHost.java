// Stand-in for the settings host (R.string.app_main_frame): the splash's settings and the dictionary list of a package.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

class SettingsHost implements HttpHandler {
    @Override
    public void handle(HttpExchange x) throws IOException {
        // Only packages with a settings file are known.
        File settings = new File(StandInServer.data, "settings/" + StandInServer.form(x).get("PName") + ".txt");
        String path = x.getRequestURI().getPath();
        if (!settings.isFile()) {
            StandInServer.notFound(x);
        } else if (path.equals("/Alex/Jordan_PC/Jordan_Photo_Keyboard.php")) {
            // The settings file holds one "name:value" field a line, sent "%"-separated.
            StandInServer.send(x, "text/plain", String.join("%", Files.readAllLines(settings.toPath())));
        } else if (path.equals("/Alex/Workstation/KeyboardDictionary.php")) {
            StandInServer.send(x, "text/plain", String.join(",", StandInServer.names("dictionary")));
        } else {
            StandInServer.notFound(x);
        }
    }
}
