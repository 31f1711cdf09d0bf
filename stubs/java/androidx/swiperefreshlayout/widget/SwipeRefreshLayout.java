/*
 * Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout (AndroidX
 * SwipeRefreshLayout): wraps one scrolling child. While enabled, a pull down of 64dp from the
 * child's top starts a refresh and calls the listener; while refreshing, a spinner in the first
 * scheme colour shows at the top.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private int[] colors = new int[0];
    private ProgressBar spinner;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private boolean tracking;
    private boolean pulling;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing && spinner == null) {
            spinner = new ProgressBar(getContext());
            spinner.setIndeterminate(true);
            // Added last, so it is drawn over the wrapped child.
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            applyColors();
        }
        if (spinner != null) {
            spinner.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getContext().getColor(colorResIds[i]);
        }
        applyColors();
    }

    private void applyColors() {
        if (spinner != null && colors.length > 0) {
            // Only the first scheme colour tints the spinner in this stub, while the AndroidX
            // layout cycles its progress indicator through all of the scheme colours.
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    /** Follows a gesture that starts with the child at its top; returns whether it is followed. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = isEnabled() && !refreshing && !childCanScrollUp();
                pulling = false;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && ev.getY() - downY > touchSlop) {
                    // Nothing moves on screen during the pull in this stub, while the AndroidX
                    // layout draws its indicator following the finger as it drags.
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && ev.getY() - downY >= triggerDistance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                tracking = false;
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                pulling = false;
                break;
            default:
                break;
        }
        return tracking;
    }

    private boolean childCanScrollUp() {
        View target = getChildCount() > 0 ? getChildAt(0) : null;
        return target != null && target.canScrollVertically(-1);
    }
}
