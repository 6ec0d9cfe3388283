/*
 * Background service that polls every two seconds until this app's input method is both enabled
 * and the default. It then posts one notification that opens PhotoChooseKeypadImageActivity. After
 * posting, it sets a daily repeating alarm that restarts this same service after
 * AdFlags.notificationDelay, records the next time in shared preferences, then stops itself and
 * its timer. Polling starts in onCreate and ends either in showNotification or in onDestroy.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;

import com.manager.ad_preferences.AllPreferenceKeys;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoShowPhotoNotification extends Service {

    /**
     * Created in onCreate; the task below runs on the timer's own background thread, not the main
     * thread.
     */
    private Timer timer;
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            showNotification();
            Log.e("Log", "Running");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Same substring check as in the setup activity: any enabled entry whose printed form contains
     * the package name counts.
     */
    private boolean isImeEnabled() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = mInputMethodManager.getEnabledInputMethodList();
        String enabledList = mInputMethodProperties.toString();
        String pkgName = getApplicationContext().getPackageName();
        if (enabledList.contains(pkgName)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the flattened default-input-method setting with the PhotoSimpleIME component; an
     * unparsable value yields null and so false.
     */
    private boolean isImeDefault() {
        String defId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName cn = ComponentName.unflattenFromString(defId);
        ComponentName def = new ComponentName(getApplicationContext(), PhotoSimpleIME.class);
        return def.equals(cn);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void showNotification() {

        // Returns while setup is incomplete, so the timer keeps calling every two seconds until
        // both conditions hold.
        if (!isImeEnabled() || !isImeDefault()) {
            return;
        }
        // The NotificationFlg extra lets the opened activity tell that it was launched from this
        // notification.
        Intent appIntent = new Intent(PhotoShowPhotoNotification.this, PhotoChooseKeypadImageActivity.class);
        appIntent.putExtra("NotificationFlg", true);

        PendingIntent contentIntent;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(PhotoShowPhotoNotification.this, 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(PhotoShowPhotoNotification.this, 0, appIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

        } catch (Exception e) {
            contentIntent = PendingIntent.getActivity(PhotoShowPhotoNotification.this, 0, appIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        }

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(getPackageName(), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));

        Notification notification = new NotificationCompat.Builder(this, getPackageName())
                .setAutoCancel(true).setContentIntent(contentIntent)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.photosetNotificationText))
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis()).build();

        // AdFlags.photoNotificationId is fixed, so a later post replaces this notification rather
        // than adding a new one.
        notificationManager.notify(AdFlags.photoNotificationId, notification);

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(400);

        // This intent targets the service itself, so the alarm below restarts it and polling
        // begins again.
        Intent intent = new Intent(getApplicationContext(), PhotoShowPhotoNotification.class);
        PendingIntent pintent;
        // On M and later try a mutable intent first, then an immutable one; anything failing falls back to cancel-current
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    pintent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_MUTABLE);
                } catch (Exception e) {
                    pintent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                }
            } else {
                pintent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } catch (Exception e) {
            pintent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        SharedPreferences prefs = getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferences_edit = prefs.edit();
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Cancelling the matching alarm first leaves only one schedule in place, even though every
        // call sets a new one.
        alarmManager.cancel(pintent);
        // The first alarm fires notificationDelay ms from now and then repeats every INTERVAL_DAY;
        // RTC_WAKEUP wakes the device for it.
        AdFlags.nextNotificationTime = System.currentTimeMillis() + AdFlags.notificationDelay;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, AdFlags.nextNotificationTime, AlarmManager.INTERVAL_DAY, pintent);
        // Stores the same "now + notificationDelay" time and sets "fiveMinNoti" so other code can
        // read when the next notification is due.
        preferences_edit.putLong("tomorrowMili", (System.currentTimeMillis() + AdFlags.notificationDelay));
        Log.d("main", "millisecond" + System.currentTimeMillis() + AdFlags.notificationDelay);
        preferences_edit.putBoolean("fiveMinNoti", true);
        if (AdFlags.useAsyncApply) {
            preferences_edit.apply();
        }
        preferences_edit.commit();
        AdFlags.onNotificationScheduled(getApplicationContext());

        // Once the notification is posted, polling ends: the service stops itself and the timer is
        // cancelled so no further runs occur.
        stopService(new Intent(getApplicationContext(), PhotoShowPhotoNotification.class));
        timer.cancel();
        Log.i("ShowNotification", "Notification created");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // First check after 2000 ms, then every 2000 ms, until showNotification or onDestroy
        // cancels the timer.
        timer = new Timer();
        timer.schedule(timerTask, 2000, 2000);

    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }


}
