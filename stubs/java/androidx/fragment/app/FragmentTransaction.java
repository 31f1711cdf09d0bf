/*
 * Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX Fragment library). Its commit
 * throws once the host's state is saved, as the library's does; commitAllowingStateLoss doesn't.
 * A transaction put on the back stack is undone, operation by operation, when it is popped.
 */
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private static final class Op {
        final boolean replace;
        final int containerId;
        final Fragment fragment;
        final String tag;
        /** The fragments a replace took out of its container, put back when it is undone. */
        final ArrayList<Fragment> removed = new ArrayList<>();

        Op(boolean replace, int containerId, Fragment fragment, String tag) {
            this.replace = replace;
            this.containerId = containerId;
            this.fragment = fragment;
            this.tag = tag;
        }
    }

    private final FragmentManager manager;
    private final ArrayList<Op> ops = new ArrayList<>();
    boolean addToBackStack;
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        ops.add(new Op(true, containerViewId, fragment, tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(false, fragment.containerId, fragment, null));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        return this;
    }

    /** The operations run with the manager's pending work, on the main thread. */
    public void commit() {
        if (manager.stateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        commitAllowingStateLoss();
    }

    public void commitAllowingStateLoss() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(() -> manager.execute(this));
    }

    void run() {
        for (Op op : ops) {
            if (op.replace) {
                op.removed.clear();
                for (Fragment old : manager.inContainer(op.containerId)) {
                    if (old != op.fragment) {
                        op.removed.add(old);
                        manager.removeFragment(old);
                    }
                }
                manager.addFragment(op.fragment, op.containerId, op.tag);
            } else {
                manager.removeFragment(op.fragment);
            }
        }
    }

    void undo() {
        for (int i = ops.size() - 1; i >= 0; i--) {
            Op op = ops.get(i);
            if (op.replace) {
                manager.removeFragment(op.fragment);
                for (Fragment old : op.removed) {
                    manager.addFragment(old, old.containerId, old.tag);
                }
            } else {
                manager.addFragment(op.fragment, op.fragment.containerId, op.fragment.tag);
            }
        }
    }
}
