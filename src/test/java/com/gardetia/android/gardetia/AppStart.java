/*
 * Builds MainActivity once against the server from AppTestBase and prints the visible text of its
 * window, of each navigation drawer row, and of the first activity it started, if any. Views are
 * walked depth-first, with one more space of indent per level.
 */
package com.gardetia.android.gardetia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The program's start (README): the server stand-in, then the App application and the launcher
 * MainActivity under Robolectric, printing what each screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An always-true condition returns after a single idle of the main looper, so replies that
        // arrive later are not shown.
        waitFor(() -> true);
        print(main);
        ListView drawer = main.findViewById(R.id.left_drawer);
        System.out.println("== drawer");
        // getView with a null convertView builds every row, including rows the list has not laid
        // out.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            print(drawer.getAdapter().getView(i, null, drawer), " ");
        }
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        if (next != null) {
            print(Robolectric.buildActivity(classOf(next), next).setup().get());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Returning on a hidden view skips its whole subtree, since children of an invisible
        // parent are not shown either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // (?s) lets the pattern span line breaks, so text is printed when it contains any word
        // character; blank or punctuation-only text is skipped.
        if (view instanceof TextView && ((TextView) view).getText().toString().matches("(?s).*\\w.*")) {
            System.out.println(indent + "[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
