package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings host's answers, asked for as the splash (fetchRemoteConfig) and DictionaryLoad
 * (loadOnlineDictionaries) ask: POST https://app_main_frame/... with PName through loopj.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteAnswersTest {

    private static String post(String path, String packageName) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        final String[] answer = new String[1];
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("PName", packageName);
        client.post("https://" + context.getResources().getString(R.string.app_main_frame) + path, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        answer[0] = new String(response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                        answer[0] = "failed " + statusCode;
                    }
                });
        for (int i = 0; i < 300 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return answer[0];
    }

    @Test
    public void settingsAndDictionaryListAnswerThisPackageOnly() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String[] settings = post("/Alex/Jordan_PC/Jordan_Photo_Keyboard.php", pkg).split("%");
        assertEquals(14, settings.length);
        assertEquals("NO_ADS", settings[0].substring(0, settings[0].indexOf(':')));
        Integer.parseInt(settings[13].substring(settings[13].indexOf(':') + 1).trim());

        String[] names = post("/Alex/Workstation/KeyboardDictionary.php", pkg).split(",");
        assertArrayEquals(new String[]{"French.txt", "German.txt", "Spanish.txt"}, names);

        assertEquals("failed 404", post("/Alex/Jordan_PC/Jordan_Photo_Keyboard.php", "some.other.app"));
    }
}
