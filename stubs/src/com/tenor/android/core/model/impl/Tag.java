// Stand-in for the GIF SDK's tag model (the SDK is not served): a name, the text it searches, its picture.
package com.tenor.android.core.model.impl;

public class Tag {

    private String name;
    private String searchterm;
    private String image;

    public String getName() {
        return name;
    }

    public String getSearchTerm() {
        return searchterm;
    }

    public String getImage() {
        return image;
    }
}
