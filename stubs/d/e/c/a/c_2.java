// Thin class for libphonenumber's NumberParseException, thrown by d.e.c.a.n when text is no number.
package d.e.c.a;

import com.google.i18n.phonenumbers.NumberParseException;

public class c_2 extends NumberParseException {
    public c_2(NumberParseException cause) {
        super(cause.getErrorType(), cause.getMessage());
        initCause(cause);
    }
}
