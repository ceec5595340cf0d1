package c.a.e;

import androidx.appcompat.view.ActionMode;

/** Thin class for androidx appcompat ActionMode: a() is finish(), g() is invalidate(). */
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
