package c.f.j;

import androidx.core.view.WindowInsetsCompat;

/** Thin class for androidx WindowInsetsCompat. */
public class y extends WindowInsetsCompat {
    public y(WindowInsetsCompat insets) {
        super(insets);
    }
}
