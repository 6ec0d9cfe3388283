// Stand-in for the GIF SDK's grid cell holder (the SDK is not served): a cell and its owner, held weakly.
package com.tenor.android.core.widget.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.ref.WeakReference;

public abstract class StaggeredGridLayoutItemViewHolder<CTX> extends RecyclerView.ViewHolder {

    private final WeakReference<CTX> weakRef;

    public StaggeredGridLayoutItemViewHolder(@NonNull View itemView, @Nullable CTX ctx) {
        super(itemView);
        weakRef = new WeakReference<>(ctx);
    }

    @Nullable
    public CTX getRef() {
        return weakRef.get();
    }

    public boolean hasRef() {
        return weakRef.get() != null;
    }

    /**
     * Lets the cell take every column of its row.
     */
    public void setFullSpan(boolean fullSpan) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams lp = params instanceof StaggeredGridLayoutManager.LayoutParams
                ? (StaggeredGridLayoutManager.LayoutParams) params
                : new StaggeredGridLayoutManager.LayoutParams(params);
        lp.setFullSpan(fullSpan);
        itemView.setLayoutParams(lp);
    }
}
