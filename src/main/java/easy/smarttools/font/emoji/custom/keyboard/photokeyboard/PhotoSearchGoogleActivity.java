package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The keyboard's search page: a query field over a WebView. While it is open the keyboard's Go key
 * in the field opens the search results here (loadPage), and the keyboard's back key closes it.
 */
public class PhotoSearchGoogleActivity extends Activity {

    /**
     * The open search page, or null.
     */
    public static Activity activeInstance;

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_google);
        webView = findViewById(R.id.searchWebView);
        webView.setWebViewClient(new InAppWebViewClient(this));
        // Set here and cleared in onDestroy, so activeInstance and the flags hold only while the
        // page exists.
        activeInstance = this;
        AdFlags.searchActive = true;
        AdFlags.googleSearchMode = true;
    }

    @Override
    protected void onDestroy() {
        // The flags are reset together so a closed page leaves no search mode behind.
        activeInstance = null;
        AdFlags.searchActive = false;
        AdFlags.googleSearchMode = false;
        super.onDestroy();
    }

    public void loadPage(String url) {
        // webView is assigned in onCreate, so this works only after that.
        webView.loadUrl(url);
    }
}
