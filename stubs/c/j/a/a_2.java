package c.j.a;

import androidx.fragment.app.FragmentManager;

/**
 * Thin class for androidx's back stack record: a transaction begun on a fragment manager, or a
 * back stack entry read from one (k is the entry's name).
 */
public class a_2 extends B {
    public final String k;

    public a_2(u manager) {
        super(manager.manager.beginTransaction());
        this.k = null;
    }

    a_2(FragmentManager.BackStackEntry entry) {
        super(null);
        this.k = entry.getName();
    }
}
