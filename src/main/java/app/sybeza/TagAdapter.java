/*
 * RecyclerView adapter that lists TagItems. Each item is shown by a TagViewHolder, which is given
 * this adapter, the activity and the TagListener so it can report a picked tag. insert either
 * replaces the list or appends to it and notifies the view to match.
 */
package app.sybeza;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import viewholders.TagViewHolder;
import b2.TagItem;

import com.lanvivo.LEDGifsActivity;
import com.tenor.android.core.util.AbstractListUtils;
import com.tenor.android.core.widget.adapter.ListRVAdapter;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.List;

public class TagAdapter<CTX extends LEDGifsActivity>
    extends ListRVAdapter<CTX, TagItem, TagViewHolder<CTX>> {

  LEDGifsActivity activity;
  TagListener listener;

  public interface TagListener {
    void onTagSelected(String tag, String imageUrl);
  }

  public TagAdapter(CTX ctx, LEDGifsActivity activity, TagListener listener) {
    super(ctx);
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(TagViewHolder<CTX> holder, int position) {
    // Binding shows only the item's tag text.
    TagItem item = getList().get(position);
    holder.render(item.getTag());
  }

  @Override
  public TagViewHolder<CTX> onCreateViewHolder(ViewGroup parent, int type) {
    return new TagViewHolder<>(LayoutInflater.from(parent.getContext())
                                             .inflate(R.layout.led_item_tag, parent, false),
                               getRef(), this, activity, listener);
  }

  @Override
  public int getItemCount() {
    return getList().size();
  }

  @Override
  public void insert(@Nullable List<TagItem> items, boolean append) {
    if (!append) {
      // Replacing clears first. With no new items, the emptied list is announced right away and
      // nothing else runs.
      getList().clear();
      if (AbstractListUtils.isEmpty(items)) {
        notifyDataSetChanged();
        return;
      }
    }

    if (!AbstractListUtils.isEmpty(items)) {
      // Appended tags occupy positions from the old count onward, and that range is reported as
      // inserted.
      int start = getItemCount();
      int added = items.size();
      getList().addAll(items);

      // A replace redraws the whole list because old rows were removed. An append of 3 onto 5 tags
      // reports positions 5 to 7.
      if (!append) {
        notifyDataSetChanged();
      } else {
        notifyItemRangeInserted(start, added);
      }
    }
  }

}
