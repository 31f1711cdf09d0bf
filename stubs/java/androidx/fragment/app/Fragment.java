/*
 * Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment library): a piece of a screen
 * whose view the FragmentManager creates through onCreateView, puts into its container and
 * resumes and pauses with the host activity.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity host;
    int containerId;
    String tag;
    View view;
    boolean created;
    boolean resumed;
    private Bundle arguments;

    public final FragmentActivity getActivity() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Resources getResources() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host.getResources();
    }

    public final String getTag() {
        return tag;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public View getView() {
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Unlike the library, which throws SuperNotCalledException when an onResume or onPause
     * override skips super, these run the callbacks without that check.
     */
    void performResume() {
        if (!resumed) {
            resumed = true;
            onResume();
        }
    }

    void performPause() {
        if (resumed) {
            resumed = false;
            onPause();
        }
    }
}
