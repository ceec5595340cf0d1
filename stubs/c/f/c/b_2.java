// Thin class for androidx PaintCompat: a(paint, string) is hasGlyph.
package c.f.c;

import android.graphics.Paint;

import androidx.core.graphics.PaintCompat;

public final class b_2 {
    public static boolean a(Paint paint, String string) {
        return PaintCompat.hasGlyph(paint, string);
    }
}
