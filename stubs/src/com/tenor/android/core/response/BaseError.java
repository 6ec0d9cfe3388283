// Stand-in for the GIF SDK's error answer (the SDK is not served).
package com.tenor.android.core.response;

public class BaseError {

    private final String error;

    public BaseError(String error) {
        this.error = error;
    }
}
