// Stand-in for the SwipyRefreshLayout library, under the names the app calls: a pull down on its list
// while the list is at its top calls the listener with TOP; a progress bar shows while refreshing.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipyRefreshLayout extends FrameLayout {

    private final ProgressBar progress;
    private final int touchSlop;
    private a listener;
    private float startY;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(a listener) {
        this.listener = listener;
    }

    /** Whether it is refreshing. */
    public boolean a() {
        return progress.getVisibility() == View.VISIBLE;
    }

    public void setRefreshing(boolean refreshing) {
        progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    private boolean pulled(MotionEvent event) {
        return isEnabled() && !a() && event.getY() - startY > touchSlop && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && pulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && pulled(event) && listener != null) {
            listener.a(d.TOP);
        }
        return true;
    }

    /** The refresh listener. */
    public interface a {
        void a(d direction);
    }
}
