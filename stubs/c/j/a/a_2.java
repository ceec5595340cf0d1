// Thin class for androidx's back stack record: a transaction begun on a fragment manager (new a_2(u)), or a back stack entry read from one (k its name).
package c.j.a;

import androidx.fragment.app.FragmentManager;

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
