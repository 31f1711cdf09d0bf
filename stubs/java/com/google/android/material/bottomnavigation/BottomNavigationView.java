/*
 * Stand-in for com.google.android.material.bottomnavigation.BottomNavigationView (Material
 * Components): a row of tabs made from the menu resource given by the layout's "menu" attribute.
 * A tap calls the listener, and the tab becomes the selected one unless the listener returns
 * false. The first tab starts selected.
 */
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = menuResource(attrs);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // Unlike the Material view, which throws when the menu has more than five items, this
        // builds one tab for any number of items.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView tab = new TextView(context);
            tab.setId(item.getItemId());
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            tab.setOnClickListener(v -> onTabClicked(item));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (menu.size() > 0) {
            select(menu.getItem(0));
        }
    }

    private static int menuResource(AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // The attribute is matched by its name alone, in any namespace, and a theme or
                // style cannot supply the menu.
                if ("menu".equals(attrs.getAttributeName(i))) {
                    return attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        return 0;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    private void onTabClicked(MenuItem item) {
        if (listener == null || listener.onNavigationItemSelected(item)) {
            select(item);
        }
    }

    private void select(MenuItem item) {
        for (int i = 0; i < menu.size(); i++) {
            boolean selected = menu.getItem(i) == item;
            getChildAt(i).setSelected(selected);
            getChildAt(i).setAlpha(selected ? 1f : 0.6f);
        }
    }
}
