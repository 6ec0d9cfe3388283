/*
 * Binds one tag cell of a staggered grid. The constructor caches the image and name views. render
 * fills them from a Tag and sets a click handler that hands the tag's name and search term to the
 * listener given at construction. Glide loads the picture with a colour placeholder shown until it
 * arrives.
 */
package viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tenor.android.core.model.impl.Tag;
import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;
import com.lanvivo.LEDGifsActivity;

import app.sybeza.TagAdapter;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

/**
 * One cell of the tag grid: the tag's picture and name; a tap opens the tag.
 */
public class TagViewHolder<CTX extends LEDGifsActivity> extends StaggeredGridLayoutItemViewHolder<CTX> {

    private final ImageView imageView;
    private final TextView nameView;
    private final LEDGifsActivity activity;
    private final TagAdapter.TagListener listener;

    public TagViewHolder(View itemView, CTX ctx, TagAdapter<CTX> adapter, LEDGifsActivity activity,
                         TagAdapter.TagListener listener) {
        super(itemView, ctx);
        this.activity = activity;
        this.listener = listener;
        imageView = itemView.findViewById(R.id.led_tag_image);
        nameView = itemView.findViewById(R.id.led_tag_name);
    }

    public void render(final Tag tag) {
        nameView.setText(tag.getName());
        // Glide is tied to the activity, so the load follows that activity's lifecycle, not the
        // cell's. The led_gif_loading colour fills the view while the image downloads.
        Glide.with(activity).load(tag.getImage()).placeholder(R.color.led_gif_loading).into(imageView);
        // A new handler is set on every render so that a recycled cell reports the tag it shows
        // now, not the tag it was first bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTagSelected(tag.getName(), tag.getSearchTerm());
            }
        });
    }
}
