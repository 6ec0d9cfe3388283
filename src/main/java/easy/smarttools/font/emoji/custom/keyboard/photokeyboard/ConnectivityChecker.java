/*
 * Reports whether the device has a network that is active, available and connected, through one
 * shared instance. getInstance ignores its Context and returns the instance created when the class
 * loads. checkConnectivity looks up the ConnectivityManager on each call, stores the result in
 * connected and returns it.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {

    
    ConnectivityManager connectivityManager;

    boolean connected = false;

    private static ConnectivityChecker instance = new ConnectivityChecker();

    public static ConnectivityChecker getInstance(Context context)
    {
        return instance;
    }


    public boolean checkConnectivity(Context context)
    {
        try {

            connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo =
                    connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();

            return connected;
        }catch(Exception e)
        {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // Reached only when the lookup throws; it then returns the last stored result, which is
        // false before any successful check.
        return connected;

    }


}
