// Stand-in for the dictionary hosts: word files (dictionaries.example, apps.dictionary-host.example) and the vendor's SOAP file list (apps.vendor.example).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET https://dictionaries.example/Alex/Workstation/dictionary/NAME.txt and
 * http://apps.dictionary-host.example/admin/apps/PACKAGE/FOLDER/NAME.txt send data/FOLDER/NAME.txt;
 * POST https://apps.vendor.example/AppDataAccessService.asmx (SOAP GetAppsData with PackageId and
 * FolderName) answers the names of the files in data/FOLDER as a GetAppsDataResult of strings.
 */
class DictionaryHosts implements HttpHandler {
    @Override
    public void handle(HttpExchange x) throws IOException {
        String[] path = x.getRequestURI().getPath().split("/");
        if (path.length > 1 && path[1].equals("AppDataAccessService.asmx")) {
            String request = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!new File(StandInServer.data, "settings/" + field(request, "PackageId") + ".txt").isFile()) {
                StandInServer.notFound(x);
                return;
            }
            StringBuilder result = new StringBuilder();
            for (String name : StandInServer.names(field(request, "FolderName"))) {
                result.append("<string>").append(name).append("</string>");
            }
            StandInServer.send(x, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<GetAppsDataResponse xmlns=\"GetAppsData\"><GetAppsDataResult>" + result
                    + "</GetAppsDataResult></GetAppsDataResponse></soap:Body></soap:Envelope>");
        } else if (path.length > 2) {
            File folder = new File(StandInServer.data, path[path.length - 2]);
            StandInServer.sendFile(x, new File(folder, path[path.length - 1]), "text/plain");
        } else {
            StandInServer.notFound(x);
        }
    }

    /** The text of the request's element of that name, whatever its prefix and attributes. */
    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<(\\w+:)?" + name + "\\b[^>]*>([^<]*)<").matcher(xml);
        return m.find() ? m.group(2).trim() : "";
    }
}
