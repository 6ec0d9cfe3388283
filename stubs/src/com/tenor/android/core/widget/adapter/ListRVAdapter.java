// Stand-in for the GIF SDK's list adapter (the SDK is not served): a list of items and its owner, held weakly.
package com.tenor.android.core.widget.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.sybeza.IThreadSafeConditions;

public abstract class ListRVAdapter<CTX, T extends AbstractRVItem, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final WeakReference<CTX> weakRef;
    private final List<T> list = new ArrayList<>();

    public ListRVAdapter(@NonNull CTX ctx) {
        weakRef = new WeakReference<>(ctx);
    }

    public abstract void insert(@Nullable List<T> items, boolean append);

    @NonNull
    public List<T> getList() {
        return list;
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes, under the list's lock, every item the conditions pick, last first; the removed
     * positions go back to the conditions in that order.
     */
    public void threadSafeRemove(@NonNull IThreadSafeConditions<T> conditions) {
        final Stack<Integer> positions = new Stack<>();
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (conditions.removeIf(list.get(i))) {
                    list.remove(i);
                    positions.push(i);
                    notifyItemRemoved(i);
                }
            }
        }
        conditions.onItemsRemoved(positions);
    }

    @Nullable
    public CTX getRef() {
        return weakRef.get();
    }
}
