// Stand-in for the support library's ViewPager: the page listener and scroll state the app names.
package android.support.v4.view;

public class ViewPager {

    public static final int SCROLL_STATE_DRAGGING = 1;

    /** The page change listener. */
    public interface f {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void a(int position);

        void a_(int state);
    }
}
