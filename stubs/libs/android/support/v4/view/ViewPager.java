// Stand-in for the support library's ViewPager: the page listener and scroll state the app names.
package android.support.v4.view;

/**
 * Not a view here, unlike the library's ViewPager, which is a ViewGroup.
 */
public class ViewPager {

    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
