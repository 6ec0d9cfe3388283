package z1;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a grid of any column count: half the space on each side of every cell.
 */
public class ActivitySpacingDecoration extends RecyclerView.ItemDecoration {

    private final int half;

    public ActivitySpacingDecoration(Context context, int space) {
        // Integer half, so an odd space loses a pixel: 9 gives 4 a side and 8 between cells.
        half = space / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Neighbouring cells add up to the full space between them, and half of it at the grid's
        // edges.
        outRect.set(half, half, half, half);
    }
}
