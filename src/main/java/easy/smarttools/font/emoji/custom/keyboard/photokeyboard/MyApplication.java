/*
 * Sets up process-wide services when the app starts. It configures the Tenor API client with a
 * key, runs the one-shot init callback, and starts Mobile Ads initialization with an empty
 * completion listener. It then caps ad content at the PG rating and creates an AppOpenManager
 * bound to this application.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.manager.AppOpenManager;
import com.tenor.android.core.network.ApiClient;
import com.tenor.android.core.network.ApiService;
import com.tenor.android.core.network.IApiClient;

public class MyApplication extends MultiDexApplication {

    public interface InitCallback {
        void onInitialized();
    }

    private boolean initDone;
    private InitCallback listener;

    /**
     * Fires the listener at most once per process: initDone is set on the first call even when no
     * listener is present, so later calls do nothing.
     */
    public void notifyInitialized(){

        if (!initDone){
            if (listener != null) {
                listener.onInitialized();
            }
            initDone=true;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApiService.IBuilder builder = new ApiService.Builder<>(this, IApiClient.class);
        builder.apiKey("YOUR_TENOR_API_KEY");
        ApiClient.init(this, builder);
        // Runs only after ApiClient.init, so a listener that sees onInitialized can already use
        // the Tenor client.
        notifyInitialized ();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // Starts from the current configuration through toBuilder, so only the content rating
        // changes and other request settings stay as they were.
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        // The manager gets the application as its context, and no reference to it is kept here.
        new AppOpenManager(MyApplication.this);

    }

}
