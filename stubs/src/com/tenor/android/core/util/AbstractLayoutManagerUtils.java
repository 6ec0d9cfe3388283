// Stand-in for the GIF SDK's layout manager helpers (the SDK is not served).
package com.tenor.android.core.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class AbstractLayoutManagerUtils {

    /**
     * The last position shown in any column, or -1 when nothing is shown.
     */
    public static int findLastVisibleItemPosition(StaggeredGridLayoutManager layoutManager) {
        int last = -1;
        for (int position : layoutManager.findLastVisibleItemPositions(null)) {
            last = Math.max(last, position);
        }
        return last;
    }

    public static int getSpanCount(RecyclerView.LayoutManager layoutManager) {
        return layoutManager instanceof StaggeredGridLayoutManager
                ? ((StaggeredGridLayoutManager) layoutManager).getSpanCount() : 1;
    }
}
