/*
 * Runs without any UI at keyboard start-up to prepare shared state in AdFlags, then closes itself.
 * onCreate loads the settings and schedules the photo notification alarm. It then gathers words
 * from contacts and the user dictionary into AdFlags.dictionaryWords and starts loading the
 * selected language's dictionary file on a background task before calling finish. No content view
 * is set, and errors in the word and dictionary steps are swallowed, so the activity finishes
 * either way.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import com.manager.ad_preferences.AllPreferenceKeys;

import java.io.File;
import java.util.Calendar;

import dictionary.DictionaryLoadTask;

public class PhotoStartBootKeypadActivity extends Activity {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdFlags.isKeyboardStarted = false;
        // The started flag is cleared first, then the saved settings are loaded before anything
        // below reads AdFlags.
        AdFlags.loadSettings(PhotoStartBootKeypadActivity.this);

        SharedPreferences prefs = getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);

        // This only raises isSelectedAll; a stored false leaves whatever value AdFlags already
        // holds.
        if (prefs.getBoolean("isSelectedAll", false))
            AdFlags.isSelectedAll = true;
        // To start Show Photo Notification
        scheduleNotificationAlarm();
        try {
            collectDictionaryWords();
            try {
                // Throws if selectedLangIndex is outside selectedLanguages. That error, and any
                // other that is not a NumberFormatException, falls to the outer catch and skips
                // the dictionary load.
                String dictionaryName = AdFlags.selectedLanguages.get(AdFlags.selectedLangIndex);

                // The base name is the text before the first '(' if the name has one, otherwise
                // the text before the first '.'. Example: 'Hindi(IN).dic' gives 'Hindi', so the
                // file is storagePath/dictionaries/Hindi.txt. A name with neither character makes
                // indexOf return -1, and substring throws.
                String dictionary = dictionaryName.substring(0, dictionaryName.indexOf(!(dictionaryName.contains("(")) ? "." : "(", 0));

                File file = new File(AdFlags.storagePath + "/dictionaries/" + dictionary + ".txt");

                Log.d("main", "file exist? " + file.exists() + "  FilePAth: " + file.getAbsolutePath());

                if (file.exists()) {

                    // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks,
                    // while plain execute uses the shared serial executor. Both variants get the
                    // application context, so the task does not hold this activity once it
                    // finishes.
                    if (AdFlags.useAsyncApply)
                        new DictionaryLoadTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
                    else
                        new DictionaryLoadTask(getApplicationContext()).execute(file);
                }
            } catch (NumberFormatException e) {
                Log.d("main", "Numberformat exception");
            }
        } catch (Exception e) {

        }

        // Finishes at once; the dictionary load carries on in its task independently of this
        // activity.
        finish();
    }

    private void scheduleNotificationAlarm() {
        Log.v("SetAlaram", "Set notification");
        // When neither photo flag is set, no alarm is touched, not even cancelled.
        if (AdFlags.isPhotoSet || AdFlags.isLandscapePhotoSet) {

            PendingIntent pendingIntent = null;

            if (AdFlags.fiveMinuteNotification) {

                AdFlags.notificationScheduled = false;
                Log.v("FiveMin", "Set notification");
                Intent serviceIntent = new Intent(getApplicationContext(), PhotoShowPhotoNotification.class);


                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // FLAG_IMMUTABLE exists from API 23 (M); older releases use
                        // FLAG_CANCEL_CURRENT, and the catch retries with that flag if creation
                        // throws.
                        pendingIntent = PendingIntent.getService(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getService(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    }
                } catch (Exception e) {
                    pendingIntent = PendingIntent.getService(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                }
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // The same service intent and request code 0 match an earlier PendingIntent, so
                // cancel removes a previously scheduled alarm and only one repeating alarm
                // remains.
                alarmManager.cancel(pendingIntent);
                // notificationInterval serves both as the absolute RTC trigger time and as the
                // repeat period in milliseconds.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, AdFlags.notificationInterval, AdFlags.notificationInterval, pendingIntent);

            } else {
                Log.v("SevenDay", "Set notification");
                AdFlags.notificationScheduled = false;
                Intent serviceIntent = new Intent(getApplicationContext(), PhotoShowPhotoNotification.class);


                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = PendingIntent.getService(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getService(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    }
                } catch (Exception e) {
                    pendingIntent = PendingIntent.getService(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                }
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);

                final Calendar calendar = Calendar.getInstance();
                // The first trigger keeps the day, seconds and milliseconds of
                // notificationBaseTime plus notificationDelay, with the hour and minute replaced.
                // Example: if that sum falls at 09:41:12 and the hour is 20, the alarm first fires
                // at 20:mm:12 that day.
                calendar.setTimeInMillis(AdFlags.notificationBaseTime + AdFlags.notificationDelay);
                calendar.set(Calendar.HOUR_OF_DAY, AdFlags.notificationHour);
                calendar.set(Calendar.MINUTE, AdFlags.notificationMinute);
                calendar.set(Calendar.MINUTE, AdFlags.notificationMinuteOverride);
                long firstTime = calendar.getTimeInMillis();

                // Repeats every INTERVAL_DAY with RTC_WAKEUP, so it wakes the device at each
                // trigger.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime,
                        AlarmManager.INTERVAL_DAY, pendingIntent);

            }
        }

    }

    /**
     * Adds each space-separated part of every contact display name and user dictionary word to
     * AdFlags.dictionaryWords, skipping parts already present. Example: 'Mary Ann' adds 'Mary' and
     * 'Ann', and a later contact named 'Ann' adds nothing.
     */
    public void collectDictionaryWords() {
        try {
            Cursor cur;

            try {
                Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
                String[] projection = null;
                String selection = null;
                String[] selectionArgs = null;

                String sortOrder = null;

                cur = getContentResolver().query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);

                // An exception in a query or on any row ends the scan of that source only. Words
                // added before it stay, and the user dictionary is still read.
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {

                        String displayName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        if (displayName.contains(" ")) {
                            // Splitting on a single space keeps empty parts between consecutive
                            // spaces, and these are added once, like any other word.
                            String[] separateWords = displayName.split(" ");
                            for (int count_sep_word = 0; count_sep_word < separateWords.length; ++count_sep_word) {
                                if (!AdFlags.dictionaryWords.contains(separateWords[count_sep_word]))
                                    AdFlags.dictionaryWords.add(separateWords[count_sep_word]);
                            }
                        } else {
                            if (!AdFlags.dictionaryWords.contains(displayName))
                                AdFlags.dictionaryWords.add(displayName);
                        }

                    }
                }
            } catch (Exception e) {

            }

            try {
                // Unlike the contacts pass, there is no count check here: moveToNext simply
                // returns false on an empty cursor.
                cur = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);

                while (cur.moveToNext()) {
                    String word = cur.getString(cur.getColumnIndex(UserDictionary.Words.WORD));

                    if (word.contains(" ")) {
                        String[] separateWords = word.split(" ");
                        for (int count_sep_word = 0; count_sep_word < separateWords.length; ++count_sep_word) {
                            if (!AdFlags.dictionaryWords.contains(separateWords[count_sep_word]))
                                AdFlags.dictionaryWords.add(separateWords[count_sep_word]);
                        }
                    } else {
                        if (!AdFlags.dictionaryWords.contains(word))
                            AdFlags.dictionaryWords.add(word);
                    }


                }

            } catch (Exception e) {

            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // To avoid animations (Hold activity transition)
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // To avoid animations (Hold activity transition)
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }

}
