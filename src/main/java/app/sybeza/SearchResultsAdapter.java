/*
 * RecyclerView adapter for GIF search results that mixes two fixed marker rows, a no-results row
 * and a search-pivot row, with GifItem results. insert replaces or appends results while keeping
 * any pivot row, clearResults leaves only the no-results row, and addSearchPivot puts the pivot
 * row on top. Item types pick the view holder, and measured GIF heights are cached by id until
 * results are replaced or cleared.
 */
package app.sybeza;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import viewholders.GifViewHolder;
import viewholders.NoResultsViewHolder;
import viewholders.PivotsViewHolder;
import b2.GifItem;
import c2.GifContext;
import listeners.GifHeightListener;
import pivots.SearchPivots.PivotSelection;

import com.tenor.android.core.model.impl.Result;
import com.tenor.android.core.util.AbstractListUtils;
import com.tenor.android.core.widget.adapter.AbstractRVItem;
import com.tenor.android.core.widget.adapter.ListRVAdapter;
import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public class SearchResultsAdapter<CTX extends GifContext>
        extends ListRVAdapter<CTX, AbstractRVItem, StaggeredGridLayoutItemViewHolder<CTX>> implements GifHeightListener {

  /**
   * Marker rows share these single instances. Their types, 0 and 1, are what getItemViewType
   * returns and what onCreateViewHolder matches.
   */
  private static final AbstractRVItem noResultItem = new AbstractRVItem(0, "ID_ITEM_NO_RESULT") {
  };

  private static final AbstractRVItem searchPivotItem = new AbstractRVItem(1, "ID_ITEM_SEARCH_PIVOT") {
  };

  private PivotSelection pivotListener;

  private String query;

  // item heights by id, reused when an item is bound again
  private final Map<String, Integer> itemHeights = new ArrayMap<>();

  public SearchResultsAdapter(@NonNull CTX ctx) {
    super(ctx);
  }

  @Override
  public void recordHeight(@NonNull String gifId, int index, int height, int type) {
    // Only heights reported with type 1, the type onBindViewHolder passes to measureHeight, are
    // kept.
    if (type == 1) {
      itemHeights.put(gifId, height);
    }
  }


  public void addSearchPivot() {
    // Inserts on top when the list is empty or its first item isn't type 1, so calling this twice
    // adds one pivot row.
    if (AbstractListUtils.isEmpty(getList()) || getList().get(0).getType() != 1) {
      getList().add(0, SearchResultsAdapter.searchPivotItem);
      notifyItemInserted(0);
    }
  }

  public void clearResults() {
    clearList();
    itemHeights.clear();
    // After a clear the list holds only the no-results row, so the grid shows that single row.
    getList().add(SearchResultsAdapter.noResultItem);
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(StaggeredGridLayoutItemViewHolder<CTX> vh, int position) {
    if (vh instanceof PivotsViewHolder) {
      Log.w("msg", "SybeZaPivotsRVVH");
    }

    if (vh instanceof NoResultsViewHolder) {
      Log.w("msg", "GifNoResultsVH");
      ((NoResultsViewHolder) vh).setFullWidthWithHeight();
    } else if (vh instanceof GifViewHolder) {
      Log.w("msg", "SybeZaItemVH 1");
      GifViewHolder<CTX> itemVh = (GifViewHolder<CTX>) vh;
      if (getList().get(position) instanceof GifItem) {
        GifItem item = (GifItem) getList().get(position);
        if (item.getData() instanceof Result) {
          // A cached height is applied directly. Otherwise this adapter listens for the measured
          // height, which recordHeight stores for the next bind.
          if (itemHeights.containsKey(item.getId())) {
            itemVh.setHeightInPixel(itemHeights.get(item.getId()).intValue());
          } else {
            itemVh.setHeightListener(this);
            itemVh.measureHeight(item.getData(), 1);
          }
          itemVh.render(item.getData());
        }
      }
    }
  }

  @Override
  public StaggeredGridLayoutItemViewHolder<CTX> onCreateViewHolder(ViewGroup parent, int type) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    if (type == noResultItem.getType()) {
      return new NoResultsViewHolder<>(inflater.inflate(R.layout.led_view_gif_search_no_results, parent, false), getRef());
    }
    if (type  == searchPivotItem.getType()) {
      PivotsViewHolder h = new PivotsViewHolder<>(inflater.inflate(R.layout.led_view_gif_search_pivots, parent, false), getRef());
      // The pivot holder gets the listener and query once, at creation. A later setQuery reaches
      // only holders created afterwards.
      h.setFullSpan(true);
      h.setPivotListener(pivotListener);
      h.setQuery(query);
      return h;
    }

    Log.w("msg", "SybeZaItemVH");
    return new GifViewHolder<>(inflater.inflate(R.layout.led_gif_base, parent, false), getRef());
  }

  public void setQuery(@Nullable String query) {
    // A null query keeps the previous one.
    if (query != null) {
      this.query = query;
    }
  }

  @Override
  public int getItemCount() {
    return getList().size();
  }

  @Override
  public int getItemViewType(int position) {
    return getList().get(position).getType();
  }

  @Override
  public void insert(@Nullable List<AbstractRVItem> items, boolean append) {
    // Replacing with no items shows the no-results row instead of an empty list, while appending
    // an empty list changes nothing.
    if (AbstractListUtils.isEmpty(items) && !append) {
      clearResults();
      return;
    }

    if (!append) {
      // Drops every item except the pivot row, so a new search keeps the pivot at the top.
      threadSafeRemove(new IThreadSafeConditions<AbstractRVItem>() {

        @Override
        public boolean removeIf(AbstractRVItem item) {
          return item.getType() != searchPivotItem.getType();
        }

        @Override
        public void onItemsRemoved(Stack<Integer> positions) {

        }

      });
      itemHeights.clear();
    }

    // Items are added only when the first one is a GifItem. start is taken before adding, so
    // appending 10 to 20 items reports positions 20 to 29.
    if (!AbstractListUtils.isEmpty(items) && items.get(0) instanceof GifItem) {
      int start = getItemCount();

      getList().addAll(items);

      if (!append) {
        notifyDataSetChanged();
      } else {
        notifyItemRangeInserted(start, items.size());
      }
    }
  }

}
