// Stand-in for the ad SDK's AdRequest (the ad service is not rebuilt): a request with no options.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code of the error every load gets from the stand-in: the service has no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
