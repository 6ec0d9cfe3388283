// Stand-in for the GIF SDK's tag list answer (the SDK is not served).
package com.tenor.android.core.response.impl;

import com.tenor.android.core.model.impl.Tag;

import java.util.List;

public class TagsResponse {

    private List<Tag> tags;

    public List<Tag> getTags() {
        return tags;
    }
}
