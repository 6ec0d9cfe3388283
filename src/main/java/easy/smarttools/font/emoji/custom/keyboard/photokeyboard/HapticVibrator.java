/*
 * A single shared wrapper around the system Vibrator: getInstance fills in the vibrator from the
 * first context it is given, and vibrate passes a duration in milliseconds to it.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.content.Context;
import android.os.Vibrator;

public class HapticVibrator {

    private Vibrator vibrator;

    private static final HapticVibrator INSTANCE;

    private HapticVibrator(){}

    static {

        AdFlags.lookupMethod(Vibrator.class, "hasVibrator");

        INSTANCE = new HapticVibrator();

    }


    /**
     * Later contexts are ignored once the vibrator has been set.
     */
    public static HapticVibrator getInstance(Context context) {

        if (INSTANCE.vibrator == null) {

            INSTANCE.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        }


        return INSTANCE;

    }

    public void vibrate(long milliseconds) {

        vibrator.vibrate(milliseconds);

    }


}
