// Thin class for libphonenumber's Phonenumber.PhoneNumber, as d.e.c.a.n parses it.
package d.e.c.a;

import com.google.i18n.phonenumbers.Phonenumber;

public class r extends Phonenumber.PhoneNumber {
    public int g() {
        return getCountryCode();
    }
}
