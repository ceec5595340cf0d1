package app.ui.util;

import app.locale.AppResources;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/** Regions from calling codes and numbers, and the names the app shows for them. */
public class CountryCodes {
    public static volatile CountryCodes instance;

    public static CountryCodes getInstance() {
        if (instance == null) {
            synchronized (CountryCodes.class) {
                if (instance == null) {
                    instance = new CountryCodes();
                }
            }
        }
        return instance;
    }

    public static int parseCallingCode(String callingCode) {
        if (callingCode == null || callingCode.isEmpty() || callingCode.length() > 3) {
            return 0;
        }
        for (int i = 0; i < callingCode.length(); i++) {
            if (callingCode.charAt(i) < '0' || callingCode.charAt(i) > '9') {
                return 0;
            }
        }
        return Integer.parseInt(callingCode);
    }

    /** Whether some region has this calling code. */
    public static boolean isValidCallingCode(String callingCode) {
        return regionForCallingCode(callingCode) != null;
    }

    /**
     * The region of a calling code ("44" gives "GB"; of several, the main one), or null when no
     * region has it.
     */
    public static String regionForCallingCode(String callingCode) {
        String region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(parseCallingCode(callingCode));
        return "ZZ".equals(region) ? null : region;
    }

    /**
     * The region a number belongs to among those of its calling code ("1" and "4165550100" give
     * "CA"); a number that no single region claims gets the calling code's main region.
     */
    public static String regionForNumber(String callingCode, String nationalNumber) {
        Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
        number.setCountryCode(parseCallingCode(callingCode));
        try {
            number.setNationalNumber(Long.parseLong(nationalNumber));
        } catch (NumberFormatException e) {
            return regionForCallingCode(callingCode);
        }
        String region = PhoneNumberUtil.getInstance().getRegionCodeForNumber(number);
        return region != null ? region : regionForCallingCode(callingCode);
    }

    /** The region's name in the app's language, as the country picker lists it. */
    public String getCountryName(AppResources resources, String regionCode) {
        return new Locale("", regionCode).getDisplayCountry(resources.getLocale());
    }
}
