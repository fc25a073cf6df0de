// Stand-in for the support library's RecyclerView, under the names the app calls: it lays out a view
// for each of its adapter's items in a column, scrolls it by touch or scrollBy, tells its scroll
// listeners, and lets its decorations draw over it. It recycles no views.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {

    private final ArrayList<g> decorations = new ArrayList<>();
    private final ArrayList<m> scrollListeners = new ArrayList<>();
    private final s state = new s();
    private final int touchSlop;
    private Adapter adapter;
    private float lastY;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Adds an item decoration. */
    public void a(g decoration) {
        decorations.add(decoration);
        invalidate();
    }

    /** Adds a scroll listener. */
    public void a(m listener) {
        scrollListeners.add(listener);
    }

    /** A hint for the real list's layout passes; this one lays out every item anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        layout.view = this;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.view = this;
        scrollTo(0, 0);
        fill();
    }

    void fill() {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        }
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            i params = (i) child.getLayoutParams();
            top += params.topMargin;
            child.layout(getPaddingLeft() + params.leftMargin, top, getPaddingLeft() + params.leftMargin + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + params.bottomMargin;
        }
        scrollTo(0, getScrollY());
    }

    @Override
    protected int computeVerticalScrollRange() {
        return getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, computeVerticalScrollRange() - getHeight())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (m listener : new ArrayList<>(scrollListeners)) {
            listener.a(this, l - oldl, t - oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (lastY - event.getY()));
        }
        lastY = event.getY();
        return true;
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (g decoration : decorations) {
            decoration.b(c, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof i;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new i(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new i(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new i(p);
    }

    /** An item decoration: b draws over the list. */
    public abstract static class g {
        public void b(Canvas c, RecyclerView parent, s state) {
        }
    }

    /** An item's layout params. */
    public static class i extends MarginLayoutParams {
        public i(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public i(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** A scroll listener: a is told of each scroll. */
    public abstract static class m {
        public void a(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** The list's state, handed to decorations. */
    public static class s {
    }

    /** The adapter: c() tells the list that its items changed. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void c() {
            if (view != null) {
                view.fill();
            }
        }
    }

    /** Holds an item's view. */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
