// Stand-in for the support library's LinearLayoutManager, under the names the app calls: it reports
// the positions its RecyclerView shows.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    public static final int VERTICAL = 1;

    RecyclerView view;

    public LinearLayoutManager(Context context) {
    }

    /** Sets the orientation: the list lays out only a vertical one. */
    public void b(int orientation) {
    }

    /** The first visible position, or -1. */
    public int m() {
        for (int i = 0; view != null && i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getBottom() > view.getScrollY()) {
                return i;
            }
        }
        return -1;
    }

    /** The last visible position, or -1. */
    public int n() {
        for (int i = view == null ? -1 : view.getChildCount() - 1; i >= 0; i--) {
            if (view.getChildAt(i).getTop() < view.getScrollY() + view.getHeight()) {
                return i;
            }
        }
        return -1;
    }

    /** The adapter's item count. */
    public int F() {
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }
}
