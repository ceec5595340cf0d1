// Thin class for androidx appcompat ActionMode: a() finish(), g() invalidate().
package c.a.e;

import androidx.appcompat.view.ActionMode;

public class a_2 {
    public final ActionMode mode;

    public a_2(ActionMode mode) {
        this.mode = mode;
    }

    public void a() {
        mode.finish();
    }

    public void g() {
        mode.invalidate();
    }
}
