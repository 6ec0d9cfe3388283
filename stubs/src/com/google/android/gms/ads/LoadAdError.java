// Stand-in for the ad SDK's LoadAdError: the error a load answers with; the stand-in always says no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class LoadAdError extends AdError {
    private final ResponseInfo responseInfo = new ResponseInfo();

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public ResponseInfo getResponseInfo() {
        // Never null here; the SDK's may be null.
        return responseInfo;
    }

    /** The stand-in's answer to every load: no fill, on the main thread once the load call has returned. */
    public static void postNoFill(final Consumer<LoadAdError> onAdFailedToLoad) {
        new Handler(Looper.getMainLooper()).post(
                () -> onAdFailedToLoad.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")));
    }
}
