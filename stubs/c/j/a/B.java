// Thin class for androidx FragmentTransaction: a(id, fragment) add, b(id, fragment) replace, a(name) addToBackStack, a() commit.
package c.j.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class B {
    public final FragmentTransaction transaction;

    public B(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public B a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    public B b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public B a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int a() {
        return transaction.commit();
    }
}
