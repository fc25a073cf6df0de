// Stand-in for the support library's LinearLayoutManager: it reports the positions its RecyclerView
// shows.
package android.support.v7.widget;

import android.content.Context;

/**
 * Not a RecyclerView.LayoutManager subclass, unlike the library's.
 */
public class LinearLayoutManager {

    public static final int VERTICAL = 1;

    RecyclerView view;

    public LinearLayoutManager(Context context) {
    }

    /** The list lays out only a vertical orientation. */
    public void setOrientation(int orientation) {
    }

    public int findFirstVisibleItemPosition() {
        for (int i = 0; view != null && i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getBottom() > view.getScrollY()) {
                return i;
            }
        }
        return -1;
    }

    public int findLastVisibleItemPosition() {
        for (int i = view == null ? -1 : view.getChildCount() - 1; i >= 0; i--) {
            if (view.getChildAt(i).getTop() < view.getScrollY() + view.getHeight()) {
                return i;
            }
        }
        return -1;
    }

    public int getItemCount() {
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }
}
