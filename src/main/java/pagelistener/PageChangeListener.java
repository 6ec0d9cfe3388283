/*
 * Callback contract for a page's readiness, detachment, scroll progress, selection and
 * scroll-state changes.
 */
package pagelistener;

/**
 * Listener for a pager's page events.
 */
public interface PageChangeListener {

	public void onPageReady();

	public void onPageDetached();

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	public void onPageSelected(int position);

	public void onPageScrollStateChanged(int state);

}
