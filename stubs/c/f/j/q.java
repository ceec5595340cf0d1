// Thin class for androidx ViewCompat: p getTransitionName, a(view, name) setTransitionName, a(view, rect) setClipBounds, c setNestedScrollingEnabled, f setImportantForAccessibility.
package c.f.j;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class q {
    public static String p(View view) {
        return ViewCompat.getTransitionName(view);
    }

    public static void a(View view, String transitionName) {
        ViewCompat.setTransitionName(view, transitionName);
    }

    public static void a(View view, Rect clipBounds) {
        ViewCompat.setClipBounds(view, clipBounds);
    }

    public static void c(View view, boolean enabled) {
        ViewCompat.setNestedScrollingEnabled(view, enabled);
    }

    public static void f(View view, int mode) {
        ViewCompat.setImportantForAccessibility(view, mode);
    }
}
