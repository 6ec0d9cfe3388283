/*
 * Walks the user through enabling this app's input method and then making it the default, and asks
 * for runtime permissions on creation. Two checks drive the screen: isImeEnabled() asks
 * InputMethodManager for the enabled list, and isImeDefault() reads the secure
 * default-input-method setting. The enable button opens the system input method settings and
 * restarts a polling CheckInputMethodTask on the shared AdFlags.checkTimer. The set button opens
 * the input method picker. onWindowFocusChanged re-runs both checks whenever the user returns and
 * finishes with RESULT_OK once the method is the default; onStop posts or clears a reminder
 * notification based on the last checked state.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.manager.ad_preferences.AllPreferenceKeys;

import java.util.List;
import java.util.Timer;

/**
 * Keeps the last IME check results in fields so that onStop can decide about the reminder without
 * querying again.
 */
public class PhotoSetKeypadKeyBoardActivity extends Activity {

    ImageView enableButton;
    ImageView setButton;

    /**
     * Refreshed in onCreate and onWindowFocusChanged, and read by onStop.
     */
    boolean isImeEnabled, isImeDefault;
    /**
     * Only a task that has been scheduled on AdFlags.checkTimer runs; the one built in onCreate or
     * onResume is not scheduled until the enable button is tapped.
     */
    CheckInputMethodTask task;

    /**
     * Substring match on the printed form of the enabled list, so any enabled entry whose text
     * contains this app's package name counts as enabled.
     */
    private boolean isImeEnabled() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = mInputMethodManager.getEnabledInputMethodList();
        String enabledList = mInputMethodProperties.toString();
        String pkgName = getApplicationContext().getPackageName();
        if (enabledList.contains(pkgName)) {
            return true;
        }
        return false;
    }

    /**
     * The setting holds a flattened "package/class" name; unflattening it and comparing it with
     * the component for PhotoSimpleIME checks both package and class. A value without a slash
     * unflattens to null, and equals then gives false.
     */
    private boolean isImeDefault() {
        String defId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName cn = ComponentName.unflattenFromString(defId);
        ComponentName def = new ComponentName(getApplicationContext(), PhotoSimpleIME.class);
        return def.equals(cn);
    }

    SharedPreferences preferences;
    SharedPreferences.Editor preferences_edit;

    /**
     * Returns true only when every permission checked for this API level is already held;
     * otherwise it fires a request and returns false, and the answer arrives in
     * onRequestPermissionsResult under the request code used.
     */
    boolean checkPermissions() {
        // Greater than S covers API 32 and up; the inner TIRAMISU check splits 33+ (media images
        // plus notifications, code 33) from 32 (audio and camera only, code 32).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            boolean bAudio = false, bCamera = false, bPhoto = false;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                bAudio = true;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                bCamera = true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                        != PackageManager.PERMISSION_GRANTED) {
                    bPhoto = true;
                }
                if (bPhoto || bAudio || bCamera) {
                    // Requests all four permissions even if only one is missing;
                    // onRequestPermissionsResult relies on this order (audio, camera, images,
                    // notifications).
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO
                            , Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS}, 33);
                    return false;
                }
            } else {
                if (bAudio || bCamera) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO
                            , Manifest.permission.CAMERA}, 32);
                    return false;
                }
            }

        } else {
            // Up to API 31 storage access is requested along with audio and camera under code 31,
            // again as a fixed four-item array.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
                        , Manifest.permission.CAMERA}, 31);
                return false;
            }
        }
        return true;

    }

    /**
     * Reminds the user that the keyboard is enabled but not selected, and the notification opens
     * PhotoSplashScreenActivity. It reuses AdFlags.setKeyboardNotificationId, so posting again
     * replaces the earlier reminder and onStop can cancel it by the same id.
     */
    public void showSetKeyboardNotification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getPackageName());
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        Intent intent = new Intent(getApplicationContext(), PhotoSplashScreenActivity.class);
        PendingIntent contentIntent;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE is used from M on; the catch falls back to FLAG_CANCEL_CURRENT if
                // creating the intent throws.
                contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } catch (Exception e) {
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        mBuilder.setContentTitle("Set Input Method");
        mBuilder.setContentText("you did not set input method of this keyboard");
        mBuilder.setSubText("Tap to set it now.");
        mBuilder.setAutoCancel(true);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From O on, a notification needs a channel; the channel id is the package name, matching
        // the id given to the builder above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(getPackageName(), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        notificationManager.notify(AdFlags.setKeyboardNotificationId, mBuilder.build());

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(400);

    }


    @Override
    public void onBackPressed() {

        // Stops the polling task before leaving so it does not keep checking after the screen is
        // gone.
        try {
            if (task != null)
                task.cancel();
        } catch (Exception e) {
        }

        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_set_keypad_keyboard_green);

        // Fires the permission request at start; the boolean result is not needed here because the
        // outcome is handled in onRequestPermissionsResult.
        checkPermissions();

        // Created unscheduled, so TimerTask.cancel() on it returns false; onResume relies on that
        // to replace it.
        task = new CheckInputMethodTask(getApplicationContext(), true);

        enableButton = findViewById(R.id.btnEnableKeyboard);
        setButton = findViewById(R.id.btnSetKeyboard);
        preferences = getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        preferences_edit = preferences.edit();


        // Sets the button images first, then the block at 192 decides the final enabled flags. For
        // example, enabled=true ends with both buttons disabled until onWindowFocusChanged
        // re-evaluates.
        isImeEnabled = isImeEnabled();
        isImeDefault = isImeDefault();

        if (isImeEnabled) {
            enableButton.setEnabled(false);
            enableButton.setImageResource(R.drawable.enable_presed);
            setButton.setEnabled(true);
            setButton.setImageResource(R.drawable.switch_keyboard_btn_xml);

        } else {
            enableButton.setEnabled(true);
            enableButton.setImageResource(R.drawable.enable_btn_xml);
            setButton.setEnabled(false);
            setButton.setImageResource(R.drawable.activate_unpresed);
        }

        enableButton.setEnabled(!isImeEnabled);
        if (!isImeEnabled) {
            setButton.setEnabled(isImeDefault);
        } else {
            setButton.setEnabled(!isImeEnabled);
        }

        // The request code 7 result is not handled here; progress is picked up instead by the
        // polling task and by onWindowFocusChanged when the settings screen closes.
        enableButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivityForResult(intent, 7);

                // A cancelled Timer cannot accept new tasks and a TimerTask cannot be scheduled
                // twice, so both are replaced before polling restarts. The first run is at 500 ms,
                // then every 500 ms.
                AdFlags.checkTimer.cancel();
                AdFlags.checkTimer = null;
                AdFlags.checkTimer = new Timer();
                if (task != null)
                    task.cancel();
                task = null;
                task = new CheckInputMethodTask(getApplicationContext(), true);
                AdFlags.checkTimer.scheduleAtFixedRate(task, 500, 500);
            }
        });
        setButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker lets the user switch the default input method; the result shows up as
                // a focus change, which re-runs isImeDefault().
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showInputMethodPicker();

                } else {
                    Toast.makeText(PhotoSetKeypadKeyBoardActivity.this, "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        ImageView btnprivacy = findViewById(R.id.btnPrivacy);
        btnprivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PhotoPrivacyPolicyActivity.class));
            }
        });

    }

    @Override
    protected void onDestroy() {
        try {
            if (task != null)
                task.cancel();
            // The catch also absorbs the NullPointerException thrown when the shared timer is
            // null.
            AdFlags.checkTimer.cancel();
        } catch (Exception e) {
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each case matches the request code and array order used in checkPermissions. The result
        // is saved both in AdFlags.permissionGranted and under "IsPermissionGranted".
        switch (requestCode) {
            // Only the first three results (audio, camera, images) are required; the notification
            // result at index 3 does not affect the stored flag.
            case 33: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                    AdFlags.permissionGranted = true;
                    preferences_edit.putBoolean("IsPermissionGranted", true);
                    preferences_edit.commit();
                    preferences_edit.apply();

                }
                break;
            }
            case 32: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    AdFlags.permissionGranted = true;
                    preferences_edit.putBoolean("IsPermissionGranted", true);
                    preferences_edit.commit();
                    preferences_edit.apply();
                }
                break;
            }
            case 31: {
                // An empty result array, as when the request is interrupted, stores false. The
                // early return inside leaves the preferences unwritten.
                if (grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (grantResults[1] != PackageManager.PERMISSION_GRANTED
                                || grantResults[2] != PackageManager.PERMISSION_GRANTED
                                || grantResults[3] != PackageManager.PERMISSION_GRANTED) {
                            return;
                        } else {
                            AdFlags.permissionGranted = true;
                            preferences_edit.putBoolean("IsPermissionGranted", true);
                        }
                    } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                            || grantResults[1] != PackageManager.PERMISSION_GRANTED
                            || grantResults[2] != PackageManager.PERMISSION_GRANTED
                            || grantResults[3] != PackageManager.PERMISSION_GRANTED) {
                        AdFlags.permissionGranted = false;
                        preferences_edit.putBoolean("IsPermissionGranted", false);

                    } else {
                        AdFlags.permissionGranted = true;
                        preferences_edit.putBoolean("IsPermissionGranted", true);

                    }
                } else {
                    AdFlags.permissionGranted = false;
                    preferences_edit.putBoolean("IsPermissionGranted", false);

                }

                preferences_edit.commit();
                preferences_edit.apply();
                break;
            }
        }
    }

    /**
     * TimerTask.cancel() returns true only if it stopped a pending scheduled run. A task that was
     * never scheduled returns false and is replaced with a fresh, unscheduled one. A running poll
     * is stopped and not recreated here.
     */
    @Override
    protected void onResume() {
        if (!task.cancel()) {
            task = new CheckInputMethodTask(getApplicationContext(), true);
        }
        super.onResume();
    }

    /**
     * Reminder logic: enabled but not default posts the notification; any other state cancels it
     * by id.
     */
    @Override
    protected void onStop() {
        try {
            AdFlags.onSetupStopped(getApplicationContext());
            if (isImeEnabled && !isImeDefault) {
                showSetKeyboardNotification();
            } else {
                NotificationManager notificationManager =
                        (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(AdFlags.setKeyboardNotificationId);
            }
        } catch (Exception e) {
        }

        super.onStop();
    }

    /**
     * Runs whenever focus returns, for example after the settings screen or the picker closes, so
     * the button state follows the current system settings.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Once the method is enabled, polling is no longer needed and the task is cancelled.
        isImeEnabled = isImeEnabled();
        if (isImeEnabled) {
            try {
                if (task != null)
                    task.cancel();
            } catch (Exception e) {
            }
        }
        if (isImeEnabled) {
            enableButton.setEnabled(false);
            enableButton.setImageResource(R.drawable.enable_presed);
            setButton.setEnabled(true);
            setButton.setImageResource(R.drawable.switch_keyboard_btn_xml);

        } else {
            enableButton.setEnabled(true);
            enableButton.setImageResource(R.drawable.enable_btn_xml);
            setButton.setEnabled(false);
            setButton.setImageResource(R.drawable.activate_unpresed);
        }

        // When enabled but not default, the set button is turned on; when enabled and default,
        // setup is complete.
        isImeDefault = isImeDefault();
        if (!isImeEnabled) {
            enableButton.setEnabled(!isImeEnabled);
        } else {
            if (!isImeDefault) {
                enableButton.setEnabled(!isImeEnabled);
                setButton.setEnabled(!isImeDefault);
            } else {

                // RESULT_OK tells the launching activity that the keyboard is now enabled and
                // selected.
                setResult(RESULT_OK);
                finish();
                super.onWindowFocusChanged(hasFocus);
            }
        }
    }
}
