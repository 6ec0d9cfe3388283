package listeners;

import androidx.annotation.NonNull;

/**
 * Hears the height a GIF cell measured for its GIF, so the list can reuse it.
 */
public interface GifHeightListener {

    /**
     * Called by GifViewHolder.measureHeight with the cell's adapter position and its height in
     * pixels.
     */
    void recordHeight(@NonNull String gifId, int index, int height, int type);
}
