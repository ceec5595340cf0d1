package app.ui.common.util;

import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.google.i18n.phonenumbers.PhoneNumberMatch;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** List and array helpers, and the phone number links of a text. */
public class ArrayUtils {

    /** The spans of the type over the whole text, in the text's span order. */
    public static <T> ArrayList<T> getSpans(Spanned text, Class<T> type) {
        return new ArrayList<>(Arrays.asList(text.getSpans(0, text.length(), type)));
    }

    /** The list's elements in the array, or in a new one of its type if it is too small. */
    public static <T> T[] toArray(List<? extends T> list, T[] array) {
        return list.toArray(array);
    }

    /**
     * Marks each phone number with a tel: link. A number written without its country code is read
     * as of the locale's country ("en_US" reads it as a US number).
     */
    public static void addLinks(Spannable text, String locale) {
        String[] parts = locale.split("_");
        String region = parts.length > 1 && !parts[1].isEmpty() ? parts[1] : null;
        for (PhoneNumberMatch match : PhoneNumberUtil.getInstance().findNumbers(text, region)) {
            text.setSpan(new URLSpan("tel:" + PhoneNumberUtils.normalizeNumber(match.rawString())), match.start(), match.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
