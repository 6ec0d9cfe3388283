/*
 * Asks a SOAP web service for the names of the files in one folder of a package, and returns them
 * with their extensions removed. fetchFileNames builds one request that carries the account
 * properties plus the package and folder. It sends the request synchronously on the calling thread
 * and reads the response's properties in order. Errors from the call itself are only logged. Any
 * failure while reading the response yields an empty array, so callers get an array rather than
 * null.
 */
package app.loader;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.SupportCredentials;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AppDataFetcher {
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] fetchFileNames(String packageId, String folderName) {
		String[] fileNames;
		// When the flag is set, this thread's policy is replaced with one that permits everything,
		// so StrictMode does not flag the blocking network call below.
		if (AdFlags.relaxStrictMode) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String NAMESPACE = "GetAppsData";
		String METHOD_NAME = "GetAppsData";
		String URL = "https://apps.vendor.example/AppDataAccessService.asmx?WSDL";

		// One string serves as both namespace and method name; the SOAP action sent below is the
		// two joined with a slash.
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		PropertyInfo prop = new PropertyInfo();
		prop.setName("UserId");
		prop.setValue(SupportCredentials.email);
		request.addProperty(prop);

		prop = new PropertyInfo();
		prop.setName("Password");
		prop.setValue(SupportCredentials.password);
		request.addProperty(prop);

		prop = new PropertyInfo();
		prop.setName("PackageId");
		prop.setValue(packageId);
		request.addProperty(prop);

		prop = new PropertyInfo();
		prop.setName("FolderName");
		prop.setValue(folderName);
		request.addProperty(prop);

		prop = new PropertyInfo();
		prop.setName("CallActionName");
		prop.setValue("name");
		request.addProperty(prop);

		envelope.setOutputSoapObject(request);
		// With dotNet set, ksoap2 formats the request the way .NET web services expect.
		envelope.dotNet = true;
		HttpTransportSE transport = new HttpTransportSE(
				URL);
		// A failed call is only logged, and execution falls through to reading the envelope, where
		// a missing response ends in the empty result.
		try {
			transport.call(NAMESPACE + "/" + METHOD_NAME, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			SoapObject response = (SoapObject) envelope.getResponse();
			fileNames = new String[response.getPropertyCount()];
			for (int j = 0; j < response.getPropertyCount(); j++) {
				// Each name is cut at its last dot, so "star.png" becomes "star". A name with no
				// dot makes lastIndexOf return -1 and substring throw, and then the whole result
				// becomes empty.
				fileNames[j] = response.getProperty(j).toString()
						.substring(0, response.getProperty(j).toString().lastIndexOf("."));
			}
		} catch (Exception ex) {
			// Any failure here, including a null response or one that is not a SoapObject, gives
			// an empty array.
			fileNames = new String[0];
		}
		return fileNames;
	}
}
