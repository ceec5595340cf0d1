// Thin class for libphonenumber's PhoneNumberUtil: the shared instance, parse, national number and
// the numbers found in a text.
package d.e.c.a;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberMatch;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public final class n {
    public static volatile n instance;
    public final PhoneNumberUtil util;

    public n(PhoneNumberUtil util) {
        this.util = util;
    }

    public static n a() {
        if (instance == null) {
            synchronized (n.class) {
                if (instance == null) {
                    instance = new n(PhoneNumberUtil.getInstance());
                }
            }
        }
        return instance;
    }

    public r a(String number, String defaultRegion) throws c_2 {
        r result = new r();
        try {
            util.parse(number, defaultRegion, result);
        } catch (NumberParseException e) {
            throw new c_2(e);
        }
        return result;
    }

    public String a(r number) {
        return util.getNationalSignificantNumber(number);
    }

    public Iterable<PhoneNumberMatch> b(CharSequence text, String defaultRegion) {
        return util.findNumbers(text, defaultRegion);
    }
}
