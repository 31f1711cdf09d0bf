/*
 * Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment library).
 * It puts each added fragment's view into its container view in the host activity, keeps the
 * back stack and tells the listeners when that stack changes.
 */
package androidx.fragment.app;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    private final FragmentActivity host;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<FragmentTransaction> backStack = new ArrayList<>();
    private final ArrayList<Runnable> pending = new ArrayList<>();
    private final ArrayList<OnBackStackChangedListener> listeners = new ArrayList<>();
    private final Runnable executePending = () -> executePendingTransactions();
    /** True from the host's onSaveInstanceState until it starts again. */
    boolean stateSaved;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment added last to the container with this id. */
    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    public boolean executePendingTransactions() {
        handler.removeCallbacks(executePending);
        boolean ran = false;
        while (!pending.isEmpty()) {
            pending.remove(0).run();
            ran = true;
        }
        return ran;
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    /** Like a commit, the pop runs with the pending work, not at once. */
    public void popBackStack() {
        // This pop does not check stateSaved; the library's popBackStack throws
        // IllegalStateException after the host's state is saved, as commit does.
        enqueue(() -> {
            if (!backStack.isEmpty()) {
                backStack.remove(backStack.size() - 1).undo();
                backStackChanged();
            }
        });
    }

    public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
        listeners.add(listener);
    }

    void enqueue(Runnable action) {
        pending.add(action);
        handler.removeCallbacks(executePending);
        handler.post(executePending);
    }

    void execute(FragmentTransaction transaction) {
        transaction.run();
        if (transaction.addToBackStack) {
            backStack.add(transaction);
            backStackChanged();
        }
    }

    private void backStackChanged() {
        for (OnBackStackChangedListener listener : new ArrayList<>(listeners)) {
            listener.onBackStackChanged();
        }
    }

    ArrayList<Fragment> inContainer(int containerId) {
        ArrayList<Fragment> result = new ArrayList<>();
        for (Fragment fragment : added) {
            if (fragment.containerId == containerId) {
                result.add(fragment);
            }
        }
        return result;
    }

    void addFragment(Fragment fragment, int containerId, String tag) {
        if (added.contains(fragment)) {
            return;
        }
        fragment.host = host;
        fragment.containerId = containerId;
        fragment.tag = tag;
        added.add(fragment);
        if (!fragment.created) {
            fragment.created = true;
            // Fragments here never get saved state: onCreate and onCreateView always receive null,
            // where the library passes the state saved before the activity was recreated.
            fragment.onCreate(null);
        }
        ViewGroup container = host.findViewById(containerId);
        fragment.view = fragment.onCreateView(host.getLayoutInflater(), container, null);
        if (fragment.view != null && container != null) {
            container.addView(fragment.view);
        }
        if (host.fragmentsResumed) {
            fragment.performResume();
        }
    }

    void removeFragment(Fragment fragment) {
        if (!added.remove(fragment)) {
            return;
        }
        // Removal only pauses the fragment and drops its view; there are no destroy callbacks
        // here, unlike the library's onDestroyView and onDestroy.
        fragment.performPause();
        View view = fragment.view;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        fragment.view = null;
    }

    void dispatchResume() {
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.performResume();
        }
    }

    void dispatchPause() {
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.performPause();
        }
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.onConfigurationChanged(newConfig);
        }
    }
}
