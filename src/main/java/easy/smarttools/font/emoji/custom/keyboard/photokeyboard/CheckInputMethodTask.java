/*
 * A timer task that keeps checking which app is in front and whether this app's keyboard has been
 * enabled. The constructor keeps the context and the activity manager that run() queries on each
 * tick. Once the settings app is in front and the keyboard shows up among enabled input methods,
 * run() starts AnimeStartHomeActivity in a fresh task and cancels itself, so no later ticks run.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import com.manager.AnimeStartHomeActivity;

import java.util.List;
import java.util.TimerTask;

public class CheckInputMethodTask extends TimerTask {


    /**
     * Used for system services, this app's package name and starting the home activity.
     */
    Context context;

    ActivityManager activityManager;

    public CheckInputMethodTask(Context context, boolean ignoredBoolean) {


        this.context = context;

        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    }


    /**
     * Matches by substring: the string form of the whole enabled input method list is searched for
     * the package name, so any entry whose text contains it counts.
     */
    private boolean isImeEnabled(Context context) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        String enabledInputMethodList = imm.getEnabledInputMethodList().toString();


        String packageName = context.getPackageName();

        return enabledInputMethodList.contains(packageName);
    }

    // Once the keyboard is enabled from the system settings, brings the app back to the front.
    @Override
    public void run() {

        String foregroundPackage = "com.android.settings";


        try {

            List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(1);

            if (!appTasks.isEmpty())

                appTasks.get(1).topActivity

                        .getPackageName()

                        .equals(context.getPackageName());


            // Above KITKAT_WATCH the first running app process's name is taken as the foreground
            // package; on older levels it is the top activity's package of the most recent task.
            foregroundPackage = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? activityManager

                    .getRunningAppProcesses()

                    .get(0).processName : activityManager.getRunningTasks(1)

                    .get(0).topActivity.getPackageName();


        } catch (Exception ignore) {

            // Any exception in the lookups above lands here, and the running-task list is tried
            // once more.
            try {

                foregroundPackage = activityManager.getRunningTasks(0).get(0).topActivity.getPackageName();

            } catch (Exception ignored2) {

                // When both lookups throw, the settings app is assumed to be in front, so the
                // enablement check alone decides.
                foregroundPackage = "com.android.settings";

            }

        }

        // Both conditions must hold; NEW_TASK lets a non-activity context start the activity,
        // CLEAR_TASK makes it the root of that task, and cancel() ends this timer task's schedule.
        if (foregroundPackage.equals("com.android.settings") && isImeEnabled(context)) {

            Intent homeIntent = new Intent(context, AnimeStartHomeActivity.class);

            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            context.startActivity(homeIntent);

            cancel();

        }

    }

}
