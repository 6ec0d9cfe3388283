/*
 * Shows the splash screen, fetches a remote ad configuration and, once it is stored, moves on to
 * AnimeStartHomeActivity. onCreate builds the ad helpers, the preferences editor and a delayed
 * navigation runnable, registers two broadcast receivers on Android O and later, and then calls
 * fetchRemoteConfig. That method posts the package name to a server. A successful reply is split
 * into fields, written to shared preferences and used to set up ads, and only then does the
 * three-second splash delay start. Navigation waits for both the delay and window focus, which are
 * coordinated through splashDelayDone and focusWindow; failures and a missing network end in an
 * Exit_Dialog.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.manager.AnimeStartHomeActivity;
import com.manager.Exit_Dialog;
import com.manager.ad_class.ADMOB_Manager;
import com.manager.ad_class.AdManager;
import com.manager.ad_class.Splash_Interstitial;
import com.manager.ad_preferences.AllPreferenceKeys;

import cz.msebera.android.httpclient.Header;

import photo.receivers.PhotoMyThemeSelectReceiver;

public class PhotoSplashScreenActivity extends Activity {

    ADMOB_Manager admob_manager;
    AdManager adManager;
    Splash_Interstitial splashInterstitial;
    Exit_Dialog _exit_Dialog;

    PhotoMyKeypadReceiver photoMyKeypadReceiver = new PhotoMyKeypadReceiver();

    PhotoMyThemeSelectReceiver photoMyThemeSelectReceiver = new PhotoMyThemeSelectReceiver();
    /**
     * Holds whichever navigation runnable was made last: the three-second one from onCreate, later
     * replaced by the one-second one each time onWindowFocusChanged schedules navigation.
     */
    Runnable runnable;

    Handler postHandler;

    Handler splashHandler;

    SharedPreferences prefs;

    SharedPreferences.Editor prefsEditor;

    /**
     * Set once the three-second delay has run, so that onWindowFocusChanged knows navigation is
     * still owed.
     */
    boolean splashDelayDone = false;

    /**
     * Mirrors the latest hasFocus value; the delayed runnable navigates only while this is true.
     */
    boolean focusWindow = false;

    @Override
    public void onBackPressed() {

        try {
            // Drops any pending post of the current runnable on splashHandler, so backing out
            // during the delay does not open the home screen afterwards.
            splashHandler.removeCallbacks(runnable);
        } catch (Exception e) {

        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen_green);

        AdFlags.deleteInterstitialCounter = true;

        // Both handoff flags are reset, so a recreated activity starts the delay-and-focus
        // handshake afresh.
        splashDelayDone = false;
        focusWindow = false;
        _exit_Dialog = new Exit_Dialog(this);
        adManager = new AdManager();

        admob_manager = new ADMOB_Manager();
        // The ad manager receives the activity, the application context and the AdManager built
        // just above, so adManager must exist before this call.
        admob_manager.Initialize_ADMOB_Manager(PhotoSplashScreenActivity.this, getApplicationContext(), adManager);
        splashInterstitial = new Splash_Interstitial(getApplicationContext(), PhotoSplashScreenActivity.this);
        prefs = getSharedPreferences(AllPreferenceKeys.PREF_KEY, MODE_PRIVATE);
        // One editor is kept for the whole activity; onSuccess fills it and writes all keys in one
        // go.
        prefsEditor = prefs.edit();
        splashHandler = new Handler();
        // If the window lacks focus when this fires, it only marks splashDelayDone;
        // onWindowFocusChanged then does the navigation when focus returns.
        runnable = new Runnable() {
            @Override
            public void run() {
                splashDelayDone = true;
                if (focusWindow) {
                    // Admob Interstitial loading attempt
                    try {
                        if (Splash_Interstitial.Splash_Loaded)
                            splashInterstitial.Show_Splash_Interstitial(getApplicationContext());
                    } catch (Exception e) {

                    }
                    // finish removes the splash from the back stack, so Back from the home screen
                    // does not return here.
                    startActivity(new Intent(getBaseContext(), AnimeStartHomeActivity.class));
                    finish();
                }
            }
        };

        // Receivers are registered here only on Android O and later; onDestroy unregisters them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            {
                intentFilter.setPriority(1000);
            }

            registerReceiver(photoMyKeypadReceiver, intentFilter);

            final IntentFilter intentFilter1 = new IntentFilter();
            // A custom action string: only broadcasts sent with exactly this action reach
            // photoMyThemeSelectReceiver.
            intentFilter1.addAction("KEYBOARD_THEME_CHANGED");


            registerReceiver(photoMyThemeSelectReceiver, intentFilter1);

        }

        // The network step starts last, after the runnable and the editor exist, because its
        // success callback uses both.
        fetchRemoteConfig();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Recorded on every change, so a focus loss after the delay, such as a dialog on top,
        // makes the runnable hold off.
        focusWindow = hasFocus;
        // Example: the config arrives at t, and the delay ends at t+3 s while a dialog holds
        // focus, so only splashDelayDone is set. Focus returns at t+5 s, and navigation runs at
        // t+6 s through the one-second post below.
        if (splashDelayDone && hasFocus) {
            postHandler = new Handler();

            runnable = new Runnable() {
                @Override
                public void run() {
                    // Admob Interstitial loading attempt
                    try {
                        if (Splash_Interstitial.Splash_Loaded)
                            splashInterstitial.Show_Splash_Interstitial(getApplicationContext());
                    } catch (Exception e) {

                    }

                    startActivity(new Intent(getBaseContext(), AnimeStartHomeActivity.class));
                    finish();
                }
            };

            postHandler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Called only from onSuccess, so navigation never starts unless the configuration was fetched
     * and parsed.
     */
    private void postSplashRunnable() {
        splashHandler.postDelayed(runnable, 3000);
    }

    // Remote Config Start from Here
    private void fetchRemoteConfig() {
        // If the device is offline at start, the request is skipped and the else branch shows the
        // no-connection dialog.
        if (isNetworkAvailable()) {
            final AsyncHttpClient client = new AsyncHttpClient();

            RequestParams params = new RequestParams();
            // The only parameter is the package name, sent as PName; the empty-string prefix turns
            // it into a String.
            params.put("PName", "" + getPackageName());
            // The host comes from the app_main_frame string resource; the https scheme is added in
            // the call below.
            String mainUrl = getResources().getString(R.string.app_main_frame) + "/Alex/Jordan_PC/Jordan_Photo_Keyboard.php";

            client.post("https://" + mainUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {

                    try {
                        final Exit_Dialog _exit_Dialog = new Exit_Dialog(PhotoSplashScreenActivity.this);

                        _exit_Dialog.setTitle("Sorry!! Something Went Wrong")
                                .setMessage("The Application Photo Keyboard Require Active Internet connection(Cellular Data/Wi-Fi) to Provide Service, Please make sure your device connected to internet and restart App")
                                .setCancelText("Retry").setOnActionListener(new Exit_Dialog.OnActionListener() {
                            @Override
                            public void onCancel() {
                                _exit_Dialog.dismiss();
                                finishAffinity();
                            }

                            @Override
                            public void onConfirm() {
                            }

                        });
                        // The dialog is shown only while the activity is alive and the dialog is
                        // not already up; otherwise the task is closed outright.
                        if (!isFinishing() && !_exit_Dialog.isShowing())

                        {
                            _exit_Dialog.show();
                        } else {
                            finishAffinity();
                        }

                    } catch (WindowManager.BadTokenException ex) {
                        // Showing a dialog after the activity's window is gone throws
                        // BadTokenException; here it is only logged, and the screen stays as it
                        // is.
                        Log.d("Failure", ex.toString());
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        // The body is expected as 14 '%'-separated fields, each optionally in
                        // 'label:value' form. A shorter body throws ArrayIndexOutOfBoundsException
                        // into the catch below before anything is applied or committed.
                        final String[] strarray = new String(response).split("%");

                        // The value is the text after the first ':'; with no ':', indexOf gives
                        // -1, so the whole field is used. Example: 'x: TRUE ' becomes 'TRUE' after
                        // trim and parses as true. Any text other than 'true', in any letter case,
                        // gives false, and an empty field stores false.
                        if (strarray[0].length() > 0)
                            prefsEditor.putBoolean(AllPreferenceKeys.NO_ADS, Boolean.parseBoolean(strarray[0].substring(strarray[0].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AllPreferenceKeys.NO_ADS, false);
                        if (strarray[1].length() > 0)
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_ADMOB, Boolean.parseBoolean(strarray[1].substring(strarray[1].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_ADMOB, false);

                        if (strarray[2].length() > 0)
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_SPLASH, Boolean.parseBoolean(strarray[2].substring(strarray[2].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_SPLASH, false);
                        if (strarray[3].length() > 0)
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_APP_OPEN, Boolean.parseBoolean(strarray[3].substring(strarray[3].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_APP_OPEN, false);

                        if (strarray[4].length() > 0)
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_BANNER, Boolean.parseBoolean(strarray[4].substring(strarray[4].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_BANNER, false);

                        if (strarray[5].length() > 0)
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_NATIVE, Boolean.parseBoolean(strarray[5].substring(strarray[5].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_NATIVE, false);

                        if (strarray[6].length() > 0)
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_INTERSTITIAL, Boolean.parseBoolean(strarray[6].substring(strarray[6].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_INTERSTITIAL, false);


                        // Ad unit strings are stored untrimmed, spaces included; an empty field
                        // falls back to the matching string resource.
                        if (strarray[7].length() > 0)
                            prefsEditor.putString(AllPreferenceKeys.ADMOB_BANNER, strarray[7].substring(strarray[7].indexOf(':') + 1));
                        else
                            prefsEditor.putString(AllPreferenceKeys.ADMOB_BANNER, getResources().getString(R.string.ADMOB_BANNER));

                        if (strarray[8].length() > 0)
                            prefsEditor.putString(AllPreferenceKeys.ADMOB_INTERSTITIAL, strarray[8].substring(strarray[8].indexOf(':') + 1));
                        else
                            prefsEditor.putString(AllPreferenceKeys.ADMOB_INTERSTITIAL, getResources().getString(R.string.ADMOB_INTERSTITIAL));

                        if (strarray[9].length() > 0)
                            prefsEditor.putString(AllPreferenceKeys.ADMOB_NATIVE, strarray[9].substring(strarray[9].indexOf(':') + 1));
                        else
                            prefsEditor.putString(AllPreferenceKeys.ADMOB_NATIVE, getResources().getString(R.string.ADMOB_NATIVE));

                        if (strarray[10].length() > 0)
                            prefsEditor.putString(AllPreferenceKeys.ADMOB_OPEN, strarray[10].substring(strarray[10].indexOf(':') + 1));
                        else
                            prefsEditor.putString(AllPreferenceKeys.ADMOB_OPEN, getResources().getString(R.string.ADMOB_OPEN));

                        if (strarray[11].length() > 0)
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_CREATE, Boolean.parseBoolean(strarray[11].substring(strarray[11].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_CREATE, false);

                        if (strarray[12].length() > 0)
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_LIMITED, Boolean.parseBoolean(strarray[12].substring(strarray[12].indexOf(':') + 1).trim()));

                        else
                            prefsEditor.putBoolean(AllPreferenceKeys.IS_LIMITED, false);

                        // Integer.parseInt throws on non-numeric or out-of-range text, which sends
                        // control to the catch; an empty field stores 5.
                        if (strarray[13].length() > 0)
                            prefsEditor.putInt(AllPreferenceKeys.CAP_LIMIT, Integer.parseInt(strarray[13].substring(strarray[13].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putInt(AllPreferenceKeys.CAP_LIMIT, 5);
                        if (strarray[13].length() > 0)
                            prefsEditor.putInt(AllPreferenceKeys.CAP_RE_LIMIT, Integer.parseInt(strarray[13].substring(strarray[13].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putInt(AllPreferenceKeys.CAP_RE_LIMIT, 5);

                        // apply updates memory at once and queues the disk write; commit then
                        // writes synchronously on this thread before the ad setup below runs.
                        prefsEditor.apply();
                        prefsEditor.commit();

                        // The ad helpers are set up only after the new values are stored, and the
                        // splash delay starts after that.
                        admob_manager.Find_ADMOB_ID();
                        splashInterstitial.Find_Splash_ID();
                        splashInterstitial.Splash_Request_Init(PhotoSplashScreenActivity.this, getApplicationContext());

                        // Admob Interstitial loading
                        if (!ADMOB_Manager.getInterstitial_ID().equals("ABC"))
                            admob_manager.Interstitial_Initalize(getApplicationContext());

                        postSplashRunnable();

                    }
                    catch (Exception e) {
                        // Any parse or setup error lands here. The field dialog offers Support,
                        // which opens the app's Play Store page, and Exit, which closes the task.
                        _exit_Dialog.setTitle("Sorry!! Something Went Wrong")
                                .setMessage("Photo Keyboard Application Fail to Load/Crash. Please Restart or Reinstall App and try Again or You may contact Developer for further Help By Email, Subject Error Code: ID:SP-HTTP-DATA-501")
                                .setConfirmText("Support")
                                .setCancelText("Exit")
                                .setOnActionListener(new Exit_Dialog.OnActionListener() {
                                    @Override
                                    public void onCancel() {
                                        _exit_Dialog.dismiss();
                                        finishAffinity();
                                    }

                                    @Override
                                    public void onConfirm() {

                                        try {
                                            // Opens the listing with ACTION_VIEW; any exception
                                            // that escapes the start attempts reaches the outer
                                            // catch, which dismisses the dialog and closes the
                                            // task.
                                            Uri uri = Uri
                                                    .parse("http://play.google.com/store/apps/details?id="
                                                            + getPackageName());
                                            Intent goToMarket = new Intent(
                                                    Intent.ACTION_VIEW, uri);
                                            try {
                                                startActivity(goToMarket);
                                            } catch (ActivityNotFoundException e) {
                                                Intent openMarket = new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse("http://play.google.com/store/apps/details?id="
                                                                + getPackageName()));
                                                startActivity(openMarket);
                                            }

                                        } catch (Exception ev) {
                                            _exit_Dialog.dismiss();
                                            finishAffinity();
                                        }

                                    }
                                }).show();

                    }

                }


            });


        } else {

            // In the offline branch, Exit maps to confirm and closes the task, while Retry maps to
            // cancel.
            _exit_Dialog.setTitle("Attention! No Active Internet Connection")
                    .setMessage("The Application Photo Keyboard Require Active Internet connection(Cellular Data/Wi-Fi) to Provide Service, Please make sure your device connected to internet than Retry")
                    .setConfirmText("Exit")
                    .setCancelText("Retry")
                    .setOnActionListener(new Exit_Dialog.OnActionListener() {
                        @Override
                        public void onCancel() {
                            // Retry acts only once a network is up: it then dismisses the dialog
                            // and runs the whole fetch again. While the device is still offline,
                            // the press is ignored here.
                            if ((isNetworkAvailable())) {
                                _exit_Dialog.dismiss();
                                retryConfigFetch();
                            }

                        }

                        @Override
                        public void onConfirm() {
                            _exit_Dialog.dismiss();
                            finishAffinity();
                        }
                    }).show();

        }

    }

    @Override
    protected void onDestroy() {
        // This must use the same version test as the registration in onCreate, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterReceiver(photoMyKeypadReceiver);
            unregisterReceiver(photoMyThemeSelectReceiver);
        }
        super.onDestroy();
    }

    @SuppressLint("MissingPermission")
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A connecting network counts as available, which is a looser test than
        // ConnectivityChecker's isAvailable plus isConnected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    private void retryConfigFetch() {

        // Runs the full fetch again, including the network check, with a new client and new
        // callbacks.
        fetchRemoteConfig();

    }

}
