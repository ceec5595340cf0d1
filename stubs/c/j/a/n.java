// Thin class for androidx FragmentManager: a() beginTransaction, b() executePendingTransactions, c() getBackStackEntryCount, f() popBackStack.
package c.j.a;

import androidx.fragment.app.FragmentManager;

public abstract class n {
    public final FragmentManager manager;

    n(FragmentManager manager) {
        this.manager = manager;
    }

    public B a() {
        return new B(manager.beginTransaction());
    }

    public boolean b() {
        return manager.executePendingTransactions();
    }

    public int c() {
        return manager.getBackStackEntryCount();
    }

    public void f() {
        manager.popBackStack();
    }
}
