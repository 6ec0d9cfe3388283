/*
 * Covers the app's first screens against shadowed system services: the splash's dialogs with no
 * network or a failing settings host, home's first run and exit dialog, home closing or asking for
 * usage access, the setup screen's steps and its reminder, the path after boot with its daily
 * photo reminder, and a failed copy of the word list. The helpers set the device's default
 * keyboard and its list of enabled keyboards, which home, setup and the reminder consult. waitFor
 * runs the main looper and sleeps, so work on other threads can finish before the checks.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.manager.AnimeStartHomeActivity;
import com.manager.ad_preferences.AllPreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The splash's dialogs, home's first run, the keyboard setup, the boot path and the photo reminder. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
    /**
     * This keyboard's component; its flattened form set as the default input method makes it the
     * chosen keyboard.
     */
    private final ComponentName ime = new ComponentName(app, PhotoSimpleIME.class);

    /**
     * Up to 300 rounds of 100 ms looper time and a 30 ms real sleep; it returns quietly on timeout
     * and leaves the next assertion to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** The device's current keyboard (a device always has one). */
    private void defaultKeyboard(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    /** The user turns this keyboard on in the system's input method settings. */
    private void enableKeyboard() {
        // The enabled list holds only this keyboard, labelled "Photo".
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(ime.getPackageName(), ime.getClassName(), "Photo", null)));
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void withoutNetworkTheSplashRetriesOnlyOnceThereIsOneOrExits() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Window focus is given as on a real screen; the no-network dialog is then the latest
        // dialog.
        PhotoSplashScreenActivity splash = Robolectric.buildActivity(PhotoSplashScreenActivity.class)
                .setup().windowFocusChanged(true).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit_cancel).performClick();
        // A retry with no network leaves the dialog open.
        assertTrue(dialog.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.findViewById(R.id.exit_cancel).performClick();
        // With the network back, a retry closes the dialog.
        assertFalse(dialog.isShowing());
        Intent[] next = new Intent[1];
        // The lambda keeps the started intent while it polls.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(AnimeStartHomeActivity.class.getName(), target(next[0]));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        PhotoSplashScreenActivity other = Robolectric.buildActivity(PhotoSplashScreenActivity.class).setup().get();
        // With no network, the dialog's exit_confirm button finishes the splash.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_confirm).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void whenTheSettingsHostFailsTheSplashSaysSoAndItsButtonClosesTheApp() throws Exception {
        // The host no longer knows this package: it answers the settings post with a 404.
        File settings = new File("target/server/data/settings/" + app.getPackageName() + ".txt");
        File aside = new File(settings.getPath() + ".aside");
        // The rename must succeed, or the test stops here.
        assertTrue(settings.renameTo(aside));
        try {
            PhotoSplashScreenActivity splash = Robolectric.buildActivity(PhotoSplashScreenActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Sorry!! Something Went Wrong", ((TextView) dialog.findViewById(R.id.exit_title)).getText().toString());
            assertEquals(View.GONE, dialog.findViewById(R.id.exit_confirm).getVisibility());
            Button retry = dialog.findViewById(R.id.exit_cancel);
            assertEquals("Retry", retry.getText().toString());
            // After the failed post, no ads flag has been stored.
            assertFalse(prefs.contains(AllPreferenceKeys.NO_ADS));
            retry.performClick();
            assertFalse(dialog.isShowing());
            // In this dialog the retry button closes the dialog and finishes the splash.
            assertTrue(splash.isFinishing());
        } finally {
            // Put back in finally, so later tests find the settings file.
            aside.renameTo(settings);
        }
    }

    @Test
    public void homesFirstRunStoresItsDefaultsAndLoadsTheEnglishWordListThenExitsFromItsDialog() throws Exception {
        // A new process: no word list yet.
        AdFlags.isDictionaryLoaded = false;
        AdFlags.dictionaryWords.clear();
        // A null storage path makes it be worked out again, as in a new process.
        AdFlags.storagePath = null;
        defaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        AnimeStartHomeActivity home = Robolectric.buildActivity(AnimeStartHomeActivity.class).setup().get();
        byte[] asset = app.getAssets().open("english.txt").readAllBytes();
        // The expected words are the asset's lines.
        List<String> english = new String(asset).lines().collect(Collectors.toList());
        File copy = new File(app.getFilesDir(), "dictionaries/English.txt");
        // Waits for both the loaded list and the copy to match the asset in full.
        waitFor(() -> AdFlags.dictionaryWords.size() == english.size() && copy.length() == asset.length);
        assertEquals(english, AdFlags.dictionaryWords);
        assertEquals(english, Files.readAllLines(copy.toPath()));
        assertTrue(new File(app.getFilesDir(), "keyboard_image.png").isFile());
        assertFalse(prefs.getBoolean("isFirst", true));
        // The first run stores the default theme and the storage folder path.
        assertEquals("0kitty1/kitty1 1.png", prefs.getString("selectedTheme", null));
        assertEquals(AdFlags.emojiKeyboardDir, prefs.getString("sdpath", null));

        // The keyboard setup comes back done: home stays, and its back key asks before leaving.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The dialog's R.id.n11 button closes it and keeps home open.
        exit.findViewById(R.id.n11).performClick();
        assertFalse(exit.isShowing() || home.isFinishing());
        home.onBackPressed();
        // R.id.yess closes home.
        exit.findViewById(R.id.yess).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeClosesWhenTheSetupIsLeftUndoneAndAsksForUsageAccess() throws Exception {
        defaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        AnimeStartHomeActivity home = Robolectric.buildActivity(AnimeStartHomeActivity.class).setup().get();
        // A setup that comes back cancelled finishes home.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());

        // With this keyboard on and chosen, home asks for no setup; without usage access it asks for that.
        enableKeyboard();
        defaultKeyboard(ime.flattenToShortString());
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                "android:get_usage_stats", android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        AnimeStartHomeActivity again = Robolectric.buildActivity(AnimeStartHomeActivity.class).setup().get();
        // With this keyboard on and chosen, home starts no setup.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button opens the system's usage access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(again).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void setupWaitsForTheKeyboardToBeEnabledThenChosenAndRemindsOfTheRestWhenLeft() throws Exception {
        defaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        // The controller is kept so the lifecycle can be driven later.
        ActivityController<PhotoSetKeypadKeyBoardActivity> controller = Robolectric.buildActivity(PhotoSetKeypadKeyBoardActivity.class).setup();
        PhotoSetKeypadKeyBoardActivity setup = controller.get();
        // Granted permissions are stored for the editor's camera and gallery.
        String[] asked = shadowOf(setup).getLastRequestedPermission().requestedPermissions;
        // The permissions asked for include POST_NOTIFICATIONS.
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.POST_NOTIFICATIONS));
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission counts as
        // granted.
        setup.onRequestPermissionsResult(33, asked, new int[asked.length]);
        assertTrue(prefs.getBoolean("IsPermissionGranted", false));

        setup.findViewById(R.id.btnEnableKeyboard).performClick();
        // The first button opens the system's input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
        // In the settings app, in front, the user turns the keyboard on: the poll brings home back.
        ActivityManager.RunningTaskInfo settings = new ActivityManager.RunningTaskInfo();
        settings.topActivity = new ComponentName("com.android.settings", "com.android.settings.Settings");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(settings));
        // Clears earlier starts, so the poll below sees only the one the enable step causes.
        shadowOf(app).clearNextStartedActivities();
        enableKeyboard();
        Intent[] home = new Intent[1];
        // The start is read from the application, not from the setup activity.
        waitFor(() -> (home[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AnimeStartHomeActivity.class.getName(), target(home[0]));

        setup.onWindowFocusChanged(true);
        // Once the keyboard is enabled, the first step is turned off and the second is turned on.
        assertFalse(setup.findViewById(R.id.btnEnableKeyboard).isEnabled());
        assertTrue(setup.findViewById(R.id.btnSetKeyboard).isEnabled());
        // Leaving setup half done posts the reminder.
        controller.pause().stop();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getNotification(AdFlags.setKeyboardNotificationId);
        // Tapping the reminder opens the splash.
        assertEquals(PhotoSplashScreenActivity.class.getName(), target(shadowOf(reminder.contentIntent).getSavedIntent()));
        // The reminder's channel must exist for it to show.
        assertTrue(notifications.getNotificationChannel(reminder.getChannelId()) != null);

        controller.restart().resume();
        defaultKeyboard(ime.flattenToShortString());
        setup.onWindowFocusChanged(true);
        // Once this keyboard is chosen, regaining focus finishes setup with RESULT_OK.
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
    }

    @Test
    public void bootReloadsTheWordListAndArmsTheReminderWhichWaitsForTheKeyboard() throws Exception {
        // After boot: a photo set on the keyboard, the English word list in place, a fresh process.
        prefs.edit().putBoolean("isPhotoSet", true).commit();
        File words = new File(app.getFilesDir(), "dictionaries/English.txt");
        words.getParentFile().mkdirs();
        Files.write(words.toPath(), Arrays.asList("hello", "world"));
        AdFlags.dictionaryWords.clear();
        defaultKeyboard("com.android.inputmethod.latin/.LatinIME");

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivers the broadcast to the app's receivers.
        shadowOf(Looper.getMainLooper()).idle();
        Intent boot = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoStartBootKeypadActivity.class.getName(), target(boot));
        // The boot activity finishes as soon as it is created.
        assertTrue(Robolectric.buildActivity(PhotoStartBootKeypadActivity.class, boot).create().get().isFinishing());
        // The word list is loaded from the stored English file.
        waitFor(() -> AdFlags.dictionaryWords.contains("world"));
        assertEquals(Arrays.asList("hello", "world"), AdFlags.dictionaryWords);

        // The alarm fires: the reminder posts nothing until this keyboard is on and chosen.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The intent held by the scheduled alarm starts the reminder service, as the alarm would.
        Intent alarm = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(PhotoShowPhotoNotification.class, alarm).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A real wait of 2.5 s, to show that nothing is posted while this keyboard is not chosen.
        Thread.sleep(2500);
        assertNull(shadowOf(notifications).getNotification(AdFlags.photoNotificationId));
        enableKeyboard();
        defaultKeyboard(ime.flattenToShortString());
        waitFor(() -> shadowOf(notifications).getNotification(AdFlags.photoNotificationId) != null);
        Notification posted = shadowOf(notifications).getNotification(AdFlags.photoNotificationId);
        assertTrue(notifications.getNotificationChannel(posted.getChannelId()) != null);
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).peekNextScheduledAlarm().interval);
    }

    @Test
    public void homeSaysSoWhenItCannotCopyTheEnglishWordList() throws Exception {
        // The storage refuses the copy: a file stands where the word lists' folder goes.
        Files.write(new File(app.getFilesDir(), "dictionaries").toPath(), new byte[0]);
        defaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        Robolectric.buildActivity(AnimeStartHomeActivity.class).setup();
        // The toast is shown after work on another thread, so the loop waits for it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed to copy english dictionary", ShadowToast.getTextOfLatestToast());
    }
}
