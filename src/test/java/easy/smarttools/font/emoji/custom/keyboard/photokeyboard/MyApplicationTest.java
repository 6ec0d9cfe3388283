/*
 * Checks that the application Robolectric creates is MyApplication, that the ApiClient singleton
 * exists once the app has started, and that an activity coming up leads to an app-open ad attempt,
 * which shows up as entries under the log tag checked at the end.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.tenor.android.core.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void appStartsItsClientsAndAsksForAnAppOpenAdWhenAnActivityComesUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertNotNull(ApiClient.getInstance());
        // The platform creates the manifest's providers before any activity; Robolectric leaves it to the test.
        for (ProviderInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Passing the ProviderInfo to create gives each provider its manifest authority. A
            // class that is not a ContentProvider would make asSubclass throw.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        Robolectric.buildActivity(Activity.class).setup();
        // Running the queued main-thread work lets the ad request's callback log before the log is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("App Open Error:").isEmpty());
    }
}
