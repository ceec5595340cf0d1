// Thin class for androidx WindowInsetsCompat.
package c.f.j;

import androidx.core.view.WindowInsetsCompat;

public class y extends WindowInsetsCompat {
    public y(WindowInsetsCompat insets) {
        super(insets);
    }
}
