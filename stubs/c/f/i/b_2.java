// Thin class for androidx Pair.
package c.f.i;

import androidx.core.util.Pair;

public class b_2<F, S> extends Pair<F, S> {
    public b_2(F first, S second) {
        super(first, second);
    }
}
