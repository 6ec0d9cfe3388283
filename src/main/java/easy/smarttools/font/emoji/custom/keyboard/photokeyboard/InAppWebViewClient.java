/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into that view, and
 * returning true stops the system from handling it.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InAppWebViewClient extends WebViewClient {


    public InAppWebViewClient(Context context) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);


        return true;

    }
}
