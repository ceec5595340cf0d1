package app.ui;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/** The calling codes of the regions phone numbers are known for. */
public class CountryCodeStore {
    public static volatile CountryCodeStore instance;

    public final PhoneNumberUtil util;

    public CountryCodeStore(PhoneNumberUtil util) {
        this.util = util;
    }

    public static CountryCodeStore getInstance() {
        if (instance == null) {
            synchronized (CountryCodeStore.class) {
                if (instance == null) {
                    instance = new CountryCodeStore(PhoneNumberUtil.getInstance());
                }
            }
        }
        return instance;
    }

    /** The calling code of a region ("GB" gives "44"), or null for a region with none. */
    public String getCallingCode(String regionCode) {
        int code = this.util.getCountryCodeForRegion(regionCode);
        return code == 0 ? null : Integer.toString(code);
    }
}
