/*
 * Stand-in for com.google.android.material.snackbar.Snackbar (Material Components). The message
 * shows as a bar along the bottom of the screen's content frame (or the nearest frame above the
 * given view) and goes away after its duration.
 */
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {
    public static final int LENGTH_SHORT = -1;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    private final ViewGroup parent;
    private final TextView bar;
    private final int duration;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        bar = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(0xFF323232);
        bar.setTextColor(Color.WHITE);
        bar.setText(text);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return new Snackbar(findParent(view), view.getResources().getText(resId), duration);
    }

    /** The activity's content frame above the view, else the nearest frame, else the top group. */
    private static ViewGroup findParent(View view) {
        ViewGroup frame = null;
        ViewGroup top = view instanceof ViewGroup ? (ViewGroup) view : null;
        // Unlike the Material Snackbar, a CoordinatorLayout is not chosen as the parent here. Only
        // FrameLayouts are chosen, and failing those, the topmost ViewGroup.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    return (ViewGroup) v;
                }
                if (frame == null) {
                    frame = (ViewGroup) v;
                }
            }
            if (v instanceof ViewGroup) {
                top = (ViewGroup) v;
            }
        }
        if (frame == null && top == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return frame != null ? frame : top;
    }

    public void show() {
        if (parent instanceof FrameLayout) {
            parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            parent.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Any duration other than LENGTH_SHORT gets the long time, so LENGTH_INDEFINITE or a
        // duration in milliseconds, both of which Material honours, still ends after 2750 ms.
        bar.postDelayed(() -> parent.removeView(bar),
                duration == LENGTH_SHORT ? SHORT_DURATION_MS : LONG_DURATION_MS);
    }
}
