/*
 * Sizes the image before it loads. measureHeight scales the GIF's aspect ratio to a column's share
 * of the screen width, applies that height and reports it through heightListener, which must be
 * set before the call. render shows the spinner and loads the GIF's URL through Glide, with a
 * loading-colour placeholder, and both result callbacks hide the spinner again. render does
 * nothing once the holder's context reference is gone.
 */
package viewholders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tenor.android.core.loader.GlideLoader;
import com.tenor.android.core.loader.GlideTaskParams;
import com.tenor.android.core.loader.WeakRefContentLoaderTaskListener;
import com.tenor.android.core.model.impl.Image;
import com.tenor.android.core.model.impl.Result;
import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import c2.GifContext;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;
import listeners.GifHeightListener;

/**
 * One cell of a GIF grid: it takes the GIF's shape at a column's width and plays the GIF in it.
 */
public class GifViewHolder<CTX extends GifContext> extends StaggeredGridLayoutItemViewHolder<CTX> {

    // the GIF grids have two columns
    private static final int COLUMNS = 2;

    private final ImageView gifView;
    private final ProgressBar progress;
    private GifHeightListener heightListener;

    public GifViewHolder(View itemView, CTX ctx) {
        super(itemView, ctx);
        gifView = itemView.findViewById(R.id.led_gif_image);
        progress = itemView.findViewById(R.id.led_gif_progress);
    }

    public void setHeightListener(GifHeightListener heightListener) {
        this.heightListener = heightListener;
    }

    public void setHeightInPixel(int height) {
        ViewGroup.LayoutParams params = gifView.getLayoutParams();
        params.height = height;
        gifView.setLayoutParams(params);
    }

    public void measureHeight(Result result, int type) {
        Image gif = result.getGif();
        int width = itemView.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        // Multiplying before dividing keeps precision. Example: a 1080 px screen gives width 540,
        // and a 480×270 GIF then gets 540 × 270 / 480 = 303 px after integer division.
        int height = width * gif.getHeight() / gif.getWidth();
        setHeightInPixel(height);
        // The recorded index is the adapter position at measuring time, paired with the GIF's id
        // and the caller's type.
        heightListener.recordHeight(result.getId(), getAdapterPosition(), height, type);
    }

    public void render(Result result) {
        if (!hasRef()) {
            return;
        }
        // The spinner stays up until Glide reports success or failure.
        progress.setVisibility(View.VISIBLE);
        GlideTaskParams<ImageView> params = new GlideTaskParams<>(gifView, result.getGif(),
                itemView.getResources().getDrawable(R.color.led_gif_loading),
                new WeakRefContentLoaderTaskListener<CTX, ImageView>(getRef()) {
                    @Override
                    public void success(@NonNull CTX ref, @NonNull ImageView target, @Nullable Drawable dr) {
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(@NonNull CTX ref, @NonNull ImageView target, @Nullable Drawable dr) {
                        progress.setVisibility(View.GONE);
                    }
                });
        GlideLoader.load(GlideLoader.applyDimens(Glide.with(getRef().getContext()).load(result.getGif().getUrl()), params), params);
    }
}
