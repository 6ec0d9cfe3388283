/*
 * Binds the search-query row above a staggered result grid. The constructor looks up the query
 * text view once, and setQuery writes the given string into that view each time the row is bound.
 */
package viewholders;

import android.view.View;
import android.widget.TextView;

import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;
import pivots.SearchPivots;

/**
 * The row over a result list that names what was searched.
 */
public class PivotsViewHolder<CTX> extends StaggeredGridLayoutItemViewHolder<CTX> {

    private final TextView queryView;
    private SearchPivots.PivotSelection pivotListener;

    public PivotsViewHolder(View itemView, CTX ctx) {
        super(itemView, ctx);
        // The view is looked up once here so rebinding the row skips the search. If the layout
        // lacks led_pivot_query, this is null and setQuery throws on it.
        queryView = itemView.findViewById(R.id.led_pivot_query);
    }

    public void setPivotListener(SearchPivots.PivotSelection pivotListener) {
        this.pivotListener = pivotListener;
    }

    public void setQuery(String query) {
        queryView.setText(query);
    }
}
