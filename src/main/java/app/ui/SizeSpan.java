package app.ui;

import android.text.style.RelativeSizeSpan;

/**
 * Text at a share of the size around it, as 0.6 for the symbol and cents of an amount.
 */
public class SizeSpan extends RelativeSizeSpan {
    public SizeSpan(float proportion) {
        super(proportion);
    }
}
