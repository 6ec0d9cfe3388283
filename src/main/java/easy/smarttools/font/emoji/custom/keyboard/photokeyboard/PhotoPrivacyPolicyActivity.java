package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The privacy policy page: the policy the app ships (assets/privacy_policy.html) in a WebView that
 * keeps its links inside it.
 */
public class PhotoPrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = findViewById(R.id.policy_webview);
        // Set before loading so link taps go through InAppWebViewClient.
        webView.setWebViewClient(new InAppWebViewClient(this));
        // This path serves the file from the app's assets folder.
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }
}
