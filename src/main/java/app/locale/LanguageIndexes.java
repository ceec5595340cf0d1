package app.locale;

import java.util.HashMap;
import java.util.Map;

/**
 * The layout index of a language, or of a language and country (2 and 3 are written right to left).
 */
public final class LanguageIndexes {
    public static final Map<String, Integer> byCode = new HashMap<>();
}
