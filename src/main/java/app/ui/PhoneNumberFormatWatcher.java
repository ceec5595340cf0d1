package app.ui;

import android.telephony.PhoneNumberFormattingTextWatcher;

/** Formats a phone number field as it is typed, the way numbers of the given region are written. */
public class PhoneNumberFormatWatcher extends PhoneNumberFormattingTextWatcher {
    public PhoneNumberFormatWatcher(String regionCode) {
        super(regionCode);
    }
}
