/*
 * Reports whether the device is online by passing the context to the shared ConnectivityChecker
 * instance.
 */
package c1;

import android.content.Context;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.ConnectivityChecker;

public class NetworkChecker {

    public static boolean isConnected(Context context) {
        return ConnectivityChecker.getInstance(context).checkConnectivity(context);
    }
}
