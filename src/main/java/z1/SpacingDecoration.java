package z1;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tenor.android.core.constant.ItemVisualPositions;

/**
 * Spaces the cells of a two-column grid evenly: the outer side of a cell gets the whole space, the
 * side it shares with the other column half of it.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only valid in a StaggeredGridLayoutManager, whose layout params carry the span index.
        int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // ItemVisualPositions turns the span index into the side the cell appears on.
        boolean left = ItemVisualPositions.LEFT.equals(ItemVisualPositions.parse(view.getContext(), column));
        // The two columns meet with half + half = space. Each cell gets the space above and none
        // below, so rows are also one space apart.
        outRect.set(left ? space : space / 2, space, left ? space / 2 : space, 0);
    }
}
