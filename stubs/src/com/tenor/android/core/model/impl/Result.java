// Stand-in for the GIF SDK's GIF model (the SDK is not served).
package com.tenor.android.core.model.impl;

public class Result {

    private String id;
    private Image gif;

    public String getId() {
        return id;
    }

    public Image getGif() {
        return gif;
    }
}
