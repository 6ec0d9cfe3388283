// Stand-in for the GIF SDK's tag list answer (the SDK is not served).
package com.ixdarex.android.core.response.impl;

import com.ixdarex.android.core.model.impl.Tag;

import java.util.List;

public class TagsResponse {

    private List<Tag> tags;

    public List<Tag> getTags() {
        return tags;
    }
}
