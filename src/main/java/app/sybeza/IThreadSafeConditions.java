package app.sybeza;

import java.util.Stack;

/**
 * Picks the items ListRVAdapter.threadSafeRemove takes out of its list, and hears which positions
 * went.
 */
public interface IThreadSafeConditions<T> {

    /**
     * Returning true marks the item for removal.
     */
    boolean removeIf(T item);

    /**
     * Gets the positions of the items removed by that call.
     */
    void onItemsRemoved(Stack<Integer> positions);
}
