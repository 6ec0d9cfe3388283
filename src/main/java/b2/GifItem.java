package b2;

import com.tenor.android.core.model.impl.Result;
import com.tenor.android.core.widget.adapter.AbstractRVItem;

/**
 * One GIF of a result list, and its index within the page that brought it.
 */
public class GifItem extends AbstractRVItem {

    private final Result result;
    private int relativePosition;

    /**
     * The type is passed on to AbstractRVItem as given.
     */
    public GifItem(int type, Result result) {
        // The result's id becomes the item's id.
        super(type, result.getId());
        this.result = result;
    }

    public Result getData() {
        return result;
    }

    public void setRelativePosition(int relativePosition) {
        this.relativePosition = relativePosition;
    }
}
