// Stand-in for the SwipyRefreshLayout library: a pull down on its list while the list is at its top
// calls the listener with TOP; a progress bar shows while refreshing.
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
    private OnRefreshListener listener;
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

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return progress.getVisibility() == View.VISIBLE;
    }

    public void setRefreshing(boolean refreshing) {
        progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    private boolean pulled(MotionEvent event) {
        return isEnabled() && !isRefreshing() && event.getY() - startY > touchSlop && !getChildAt(0).canScrollVertically(-1);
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
        // Only TOP fires, after any pull past the touch slop, and the bar stays hidden; the
        // library also pulls from the bottom, wants a longer drag and shows its spinner itself
        // first.
        if (event.getAction() == MotionEvent.ACTION_UP && pulled(event) && listener != null) {
            listener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }
}
