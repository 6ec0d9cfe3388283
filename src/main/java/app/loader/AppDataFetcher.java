package app.loader;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import e4.g_2;
import e4.h_2;
import e4.j_2;
import f4.a_2;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.SupportCredentials;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AppDataFetcher {
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] fetchFileNames(String packageId, String folderName) {
		String[] fileNames;
		// When the flag is set, network calls are allowed on the calling thread.
		if (AdFlags.relaxStrictMode) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String NAMESPACE = "GetAppsData";
		String METHOD_NAME = "GetAppsData";
		String URL = "https://apps.vendor.example/AppDataAccessService.asmx?WSDL";

		h_2 request = new h_2(NAMESPACE, METHOD_NAME);
		j_2 envelope = new j_2(
				110);
		g_2 prop = new g_2();
		prop.d("UserId");
		prop.g(SupportCredentials.email);
		request.o(prop);

		prop = new g_2();
		prop.d("Password");
		prop.g(SupportCredentials.password);
		request.o(prop);

		prop = new g_2();
		prop.d("PackageId");
		prop.g(packageId);
		request.o(prop);

		prop = new g_2();
		prop.d("FolderName");
		prop.g(folderName);
		request.o(prop);

		prop = new g_2();
		prop.d("CallActionName");
		prop.g("name");
		request.o(prop);

		envelope.d(request);
		// Set before sending; the call below reads its reply into this envelope.
		envelope.n = true;
		a_2 transport = new a_2(
				URL);
		// Transport errors are only logged; the response read below then fails and yields an empty
		// array.
		try {
			transport.d(NAMESPACE + "/" + METHOD_NAME, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			// Any failure while reading the response, including a bad cast or a name without a
			// dot, produces an empty array rather than an exception.
			h_2 response = (h_2) envelope.n();
			fileNames = new String[response.d()];
			for (int j = 0; j < response.d(); j++) {
				// Strips the last extension from each name, e.g. "cat.png" becomes "cat".
				fileNames[j] = response.b(j).toString()
						.substring(0, response.b(j).toString().lastIndexOf("."));
			}
		} catch (Exception ex) {
			fileNames = new String[0];
		}
		return fileNames;
	}
}
