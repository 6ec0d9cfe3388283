package viewholders;

import android.view.View;
import android.view.ViewGroup;

import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

/**
 * The cell shown alone when a search finds nothing.
 */
public class NoResultsViewHolder<CTX> extends StaggeredGridLayoutItemViewHolder<CTX> {

    public NoResultsViewHolder(View itemView, CTX ctx) {
        super(itemView, ctx);
    }

    /**
     * Spreads the cell over every column and the list's whole height.
     */
    public void setFullWidthWithHeight() {
        setFullSpan(true);
        // Changes the cell's existing layout params, so the item view must already have some.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(params);
    }
}
