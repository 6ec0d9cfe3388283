package c2;

import com.tenor.android.core.model.impl.Tag;
import com.tenor.android.core.response.BaseError;

import java.util.List;

/**
 * The screen a TagLoader answers: the tag list, or the error that came instead.
 */
public interface TagContext {

    /**
     * Gets the body's tag list from a successful reply.
     */
    void onTagsLoaded(List<Tag> tags);

    /**
     * Carries either the HTTP message or the throwable's message.
     */
    void onFailure(BaseError error);
}
