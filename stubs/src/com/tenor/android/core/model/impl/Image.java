// Stand-in for the GIF SDK's media model (the SDK is not served): one GIF file and its size.
package com.tenor.android.core.model.impl;

public class Image {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
