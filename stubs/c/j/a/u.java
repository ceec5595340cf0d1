// Thin class for the androidx fragment manager's implementation: j its back stack (entries as a_2, name in k); s() runs pending transactions, t() forces postponed ones (both executePendingTransactions).
package c.j.a;

import java.util.AbstractList;
import java.util.List;

import androidx.fragment.app.FragmentManager;

public class u extends n {
    public final List<a_2> j = new AbstractList<a_2>() {
        @Override
        public a_2 get(int index) {
            return new a_2(manager.getBackStackEntryAt(index));
        }

        @Override
        public int size() {
            return manager.getBackStackEntryCount();
        }
    };

    public u(FragmentManager manager) {
        super(manager);
    }

    public boolean s() {
        return manager.executePendingTransactions();
    }

    public void t() {
        manager.executePendingTransactions();
    }
}
