package b.a.a.b;

import androidx.core.os.TraceCompat;

/** Thin class for the library's trace sections: hands on to androidx TraceCompat. */
public final class c_2 {
    public static void a(String sectionName) {
        TraceCompat.beginSection(sectionName);
    }

    public static void a() {
        TraceCompat.endSection();
    }
}
