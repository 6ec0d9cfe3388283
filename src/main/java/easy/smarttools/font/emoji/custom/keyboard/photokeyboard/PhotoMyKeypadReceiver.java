package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Boot-completed receiver (declared in the manifest, also registered by the splash screen): starts
 * the headless PhotoStartBootKeypadActivity, which reloads the keyboard state and the word list and
 * sets the photo reminder's alarm again.
 */
public class PhotoMyKeypadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not checked; any broadcast delivered here starts the activity.
        Intent bootIntent = new Intent(context, PhotoStartBootKeypadActivity.class);
        // Required to start an activity from a receiver's context.
        bootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(bootIntent);
    }
}
