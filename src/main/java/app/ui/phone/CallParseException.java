package app.ui.phone;

import app.ui.CountryCodeStore;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/** Checks a typed calling code and national number before the number is looked up. */
public class CallParseException {
    public static final int VALID = 1;
    public static final int INVALID_COUNTRY_CODE = 2;
    public static final int TOO_SHORT = 3;
    public static final int TOO_LONG = 4;
    public static final int NOT_A_NUMBER = 5;

    /**
     * VALID (1) when the calling code is one of a known region and the number has a length
     * numbers of that code can have; else what is wrong.
     */
    public static int validate(CountryCodeStore store, String callingCode, String nationalNumber) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        int code;
        try {
            code = Integer.parseInt(callingCode);
        } catch (NumberFormatException e) {
            return INVALID_COUNTRY_CODE;
        }
        if (!callingCode.equals(store.getCallingCode(util.getRegionCodeForCountryCode(code)))) {
            return INVALID_COUNTRY_CODE;
        }
        Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
        number.setCountryCode(code);
        try {
            number.setNationalNumber(Long.parseLong(nationalNumber));
        } catch (NumberFormatException e) {
            return NOT_A_NUMBER;
        }
        switch (util.isPossibleNumberWithReason(number)) {
            case IS_POSSIBLE:
            case IS_POSSIBLE_LOCAL_ONLY:
                return VALID;
            case INVALID_COUNTRY_CODE:
                return INVALID_COUNTRY_CODE;
            case TOO_SHORT:
                return TOO_SHORT;
            case TOO_LONG:
                return TOO_LONG;
            default:
                return NOT_A_NUMBER;
        }
    }
}
