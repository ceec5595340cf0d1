// Thin class for androidx LocaleListCompat as LocaleUtils' pre-Lollipop paths use it: one shared list (a) that a(locale) fills and a() reads back as tags; a(tags) parses tags into it, a.get(i) reads a locale.
package c.f.f;

import java.util.Locale;

import androidx.core.os.LocaleListCompat;

public final class b_2 {
    public static final Impl a = new Impl();

    public static LocaleListCompat a(String languageTags) {
        LocaleListCompat list = LocaleListCompat.forLanguageTags(languageTags);
        a.list = list;
        return list;
    }

    public static final class Impl {
        LocaleListCompat list = LocaleListCompat.getEmptyLocaleList();

        public void a(Locale locale) {
            list = LocaleListCompat.create(locale);
        }

        public String a() {
            return list.toLanguageTags();
        }

        public Locale get(int index) {
            return list.get(index);
        }
    }
}
