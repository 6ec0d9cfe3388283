/*
 * Holds premade page views in a SparseArray keyed by position. getCount is the number of stored
 * pages, so positions should run from 0 without gaps for every index the pager asks for to have a
 * view. Views are attached and detached, but never created or discarded here.
 */
package d1;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages made beforehand, one view per position, shown by the pager as they are.
 */
public class GifPagesAdapter extends PagerAdapter {

    private final SparseArray<View> pages = new SparseArray<>();

    public void addPage(View page, int position) {
        // Putting a page at a used position replaces the earlier view.
        pages.put(position, page);
    }

    public View getPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is only detached and stays in the array, so instantiateItem can add the same
        // view again when the page comes back.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
