/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView): a ViewGroup
 * that makes one row per adapter item through onCreateViewHolder, binds it through
 * onBindViewHolder and binds again on notifyDataSetChanged. Rows are laid out top to bottom,
 * spanCount to a row for a GridLayoutManager, and the list scrolls vertically with a drag. Every
 * item gets its own row; rows are not recycled.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    private static final int NO_POSITION = -1;

    public abstract static class LayoutManager {
        int spanCount() {
            return 1;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The item this holder shows, or -1 while it is in no list. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            // Rebinding happens at once, inside this call; the library only marks the data changed
            // and rebinds during its next layout pass.
            if (recyclerView != null) {
                recyclerView.bindRows();
            }
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }
    }

    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final int touchSlop;
    private int contentHeight;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Every row is measured on each layout pass here, so the hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        // Rows here move with the View's own scroll offset, so scrollTo shifts them; the library's
        // RecyclerView ignores scrollTo and logs a warning instead.
        scrollTo(0, 0);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
            bindRows();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Binds every item, making rows for new items and dropping rows past the item count. */
    void bindRows() {
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            ViewHolder holder;
            if (position < holders.size()) {
                holder = holders.get(position);
            } else {
                // The view type is always 0 here; the library passes the adapter's
                // getItemViewType(position), which defaults to 0.
                holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                addView(holder.itemView);
            }
            holder.position = position;
            adapter.bind(holder, position);
        }
        while (holders.size() > count) {
            ViewHolder holder = holders.remove(holders.size() - 1);
            holder.position = NO_POSITION;
            removeView(holder.itemView);
        }
        requestLayout();
    }

    private int spanCount() {
        // With no layout manager the items still show in one column here; the library lays out
        // nothing and logs that layout was skipped.
        return layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int span = spanCount();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int inner = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        int cellSpec = MeasureSpec.makeMeasureSpec(inner / span, widthMode);
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        int rowHeight = 0;
        int rowWidth = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cellWidth = 0;
            int cellHeight = 0;
            if (child.getVisibility() != GONE) {
                child.measure(
                        getChildMeasureSpec(cellSpec, lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(unbounded, lp.topMargin + lp.bottomMargin, lp.height));
                cellWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                cellHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
            rowHeight = Math.max(rowHeight, cellHeight);
            rowWidth += span == 1 ? cellWidth : Math.max(cellWidth, inner / span);
            if (i % span == span - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                widest = Math.max(widest, rowWidth);
                rowHeight = 0;
                rowWidth = 0;
            }
        }
        contentHeight = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                resolveSize(Math.max(widest + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int span = spanCount();
        int cellWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / span;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = getPaddingLeft() + (i % span) * cellWidth + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            if (i % span == span - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
        scrollTo(0, Math.min(getScrollY(), maxScroll()));
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentHeight, getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && maxScroll() > 0 && Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return maxScroll() > 0;
            case MotionEvent.ACTION_MOVE:
                int target = getScrollY() + (int) (lastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(target, maxScroll())));
                lastY = ev.getY();
                return true;
            default:
                // Lifting the finger stops the scroll at once; there is no fling, unlike the
                // library, which keeps scrolling with the release velocity.
                dragging = false;
                return true;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
