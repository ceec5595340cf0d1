// Thin class for androidx OnApplyWindowInsetsListener: a(view, insets) is onApplyWindowInsets.
package c.f.j;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public interface l extends OnApplyWindowInsetsListener {
    y a(View v, y insets);

    @Override
    default WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return a(v, new y(insets));
    }
}
