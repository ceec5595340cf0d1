package app.ui.common.util;

import android.text.Spanned;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** List and array helpers. */
public class ArrayUtils {

    /** The spans of the type over the whole text, in the text's span order. */
    public static <T> ArrayList<T> getSpans(Spanned text, Class<T> type) {
        return new ArrayList<>(Arrays.asList(text.getSpans(0, text.length(), type)));
    }

    /** The list's elements in the array, or in a new one of its type if it is too small. */
    public static <T> T[] toArray(List<? extends T> list, T[] array) {
        return list.toArray(array);
    }
}
