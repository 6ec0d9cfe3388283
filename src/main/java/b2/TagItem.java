/*
 * Wraps one GIF API tag as a list item, giving the base item the tag's name where GifItem gives a
 * result's id.
 */
package b2;

import com.tenor.android.core.model.impl.Tag;
import com.tenor.android.core.widget.adapter.AbstractRVItem;

public class TagItem extends AbstractRVItem {

    private final Tag tag;

    public TagItem(int type, Tag tag) {
        super(type, tag.getName());
        this.tag = tag;
    }

    public Tag getTag() {
        return tag;
    }
}
