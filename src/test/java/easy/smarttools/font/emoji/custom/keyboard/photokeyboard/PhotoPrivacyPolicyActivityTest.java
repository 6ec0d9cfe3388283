/*
 * Opens the privacy policy screen under Robolectric and checks three things: its WebView loads the
 * policy page bundled in the app's assets, that asset really holds the policy heading, and the
 * view's client loads a tapped link inside the same WebView.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoPrivacyPolicyActivityTest {

    @Test
    public void showsTheShippedPolicyAndKeepsLinksInside() throws Exception {
        PhotoPrivacyPolicyActivity activity = Robolectric.setupActivity(PhotoPrivacyPolicyActivity.class);
        WebView webView = activity.findViewById(R.id.policy_webview);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("privacy_policy.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h1>Privacy Policy</h1>"));
        }
        // A true result together with the link as the last loaded URL shows that the client loaded
        // the link itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/terms"));
        assertEquals("https://example.org/terms", shadowOf(webView).getLastLoadedUrl());
    }
}
