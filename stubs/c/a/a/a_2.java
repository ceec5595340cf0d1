// Thin class for androidx ActionBar as m.ua() returns it: a setCustomView, b setTitle, c setDisplayHomeAsUpEnabled, d setDisplayShowCustomEnabled, e getThemedContext, f setDisplayShowTitleEnabled.
package c.a.a;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.ActionBar;

public class a_2 {
    public final ActionBar actionBar;

    public a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(View view) {
        actionBar.setCustomView(view);
    }

    public void b(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void c(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void d(boolean showCustom) {
        actionBar.setDisplayShowCustomEnabled(showCustom);
    }

    public Context e() {
        return actionBar.getThemedContext();
    }

    public void f(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }
}
