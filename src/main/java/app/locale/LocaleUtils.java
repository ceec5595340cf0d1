/*
 * Static helpers that adapt locale-dependent text and lookups to the running Android API level.
 * They swap ASCII digits for a locale's own digits and check whether a locale or code point can be
 * drawn with a default Paint. They also convert between locales and language tags, and map
 * languages to scripts, collation or lookup keys and layout indexes. Glyph checks are cached in
 * static HashMaps, each read and written under its own lock object. The supported-locale set is
 * built once by loadSupportedLocales, which isSupportedLanguage calls before reading it. Digit
 * data comes from the LanguageData tables, plus the ICU or java.text DecimalFormatSymbols chosen
 * by SDK level.
 */
package app.locale;

import android.content.res.Resources;
import android.graphics.Paint;
import android.icu.text.DecimalFormatSymbols;
import android.os.Build;

import androidx.core.graphics.PaintCompat;

import app.region.CountrySets;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.LOLLIPOP;

public abstract class LocaleUtils {

    /**
     * The glyph test runs outside the lock, so two threads can compute the same entry at once; the
     * later put overwrites the earlier one.
     */
    public static final Object renderableLock = new Object();
    public static final HashMap<String, Boolean> renderableCache = new HashMap<>();
    public static final Object codePointLock = new Object();
    public static final HashMap<String, Boolean> codePointCache = new HashMap<>();
    public static final Pattern secondaryPattern = Pattern.compile("");
    public static final Pattern primaryPattern = Pattern.compile("");

    /**
     * Stays null until loadSupportedLocales fills it, and is read and written only while holding
     * localesLock.
     */
    public static HashSet<String> supportedLocales;
    public static final Object localesLock = new Object();

    /**
     * Holds "0" to "9"; localizeDigits compares the target digits against it to detect a
     * conversion back to plain ASCII.
     */
    public static final String[] ASCII_DIGITS = makeDigitStrings('0');

    /**
     * Assumes the ten digits occupy consecutive chars starting at zeroDigit, so entry i is
     * zeroDigit + i; with '0' this yields "0" through "9".
     */
    public static String[] makeDigitStrings(char zeroDigit) {
        String[] digitStrings = new String[10];
        for (int i = 0; i < 10; i++) {
            digitStrings[i] = Character.toString((char) (zeroDigit + i));
        }
        return digitStrings;
    }

    public static String joinDigits(String[] digitStrings) {
        // Capacity 19 fits ten single-char digits plus nine '|' separators, e.g.
        // "0|1|2|3|4|5|6|7|8|9", which is used as a regex alternation.
        StringBuilder sb = new StringBuilder(19);
        sb.append(digitStrings[0]);
        for (int i = 1; i < 10; i++) {
            sb.append('|').append(digitStrings[i]);
        }
        return sb.toString();
    }

    /**
     * Replaces occurrences of English digits in the given string with the corresponding digits of
     * the given locale, if such digits exist.
     *
     * @param locale         Source of local digit values.
     * @param input          Text that may contain digits.
     * @param localizedInput (optional) digit strings to substitute. If null, they are taken from the
     *                       decimal format symbols of the locale.
     */
    public static String localizeDigits(Locale locale, String input, String[] localizedInput) {
        // Languages with no entry in LanguageData.digitStrings are returned unchanged, before any
        // format symbols are loaded.
        String[] digits = LanguageData.digitStrings.get(locale.getLanguage());
        if (digits == null) {
            return input;
        }
        if (localizedInput == null) {
            // When no target digits are given, API 28+ takes ICU digit strings, API 24 to 27 ICU
            // digit chars, and older levels build ten chars from the java.text zero digit.
            if (SDK_INT >= 24) {
                DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
                if (SDK_INT >= 28) {
                    localizedInput = symbols.getDigitStrings();
                } else {
                    char[] localDigits = symbols.getDigits();
                    localizedInput = new String[10];
                    for (int i = 0; i < 10; i++) {
                        localizedInput[i] = Character.toString(localDigits[i]);
                    }
                }
            } else {
                java.text.DecimalFormatSymbols symbols = java.text.DecimalFormatSymbols
                        .getInstance(locale);
                localizedInput = makeDigitStrings(symbols.getZeroDigit());
            }
        }
        final Pattern pattern;
        // If the table digits already equal the target, only ASCII digits need replacing. If the
        // target is ASCII_DIGITS, only the table digits are searched, turning native digits back
        // into ASCII. Otherwise both kinds are matched and mapped to the target.
        if (Arrays.equals(digits, localizedInput)) {
            pattern = Pattern.compile("[0-9]");
        } else if (Arrays.equals(ASCII_DIGITS, localizedInput)) {
            pattern = Pattern.compile(joinDigits(digits));
        } else {
            pattern = Pattern.compile("[0-9]|" + joinDigits(digits));
        }
        Matcher matcher = pattern.matcher(input);
        // With no match the original String object is returned and no builder is allocated.
        if (!matcher.find()) {
            return input;
        }
        StringBuilder builder = new StringBuilder(input.length());
        int index = 0;
        int start;
        do {
            start = matcher.start();
            // Text between the previous match and this one is copied verbatim.
            if (index < start) {
                builder.append(input, index, start);
            }
            String match = matcher.group();
            String replaceWith = "";
            // An ASCII digit maps by offset, e.g. '7' becomes localizedInput[7].
            if (match.length() == 1) {
                char c = match.charAt(0);
                if ('0' <= c && c <= '9') {
                    replaceWith = localizedInput[c - '0'];
                }
            }
            if (replaceWith.isEmpty()) {
                // A non-ASCII match is found by position in the table digits, and that same
                // position picks the replacement.
                for (int i = 0; i < 10; i++) {
                    if (match.equals(digits[i])) {
                        replaceWith = localizedInput[i];
                        break;
                    }
                }
            }
            // A match that resolves to nothing is kept as it was, so the text never loses
            // characters.
            if (replaceWith.isEmpty()) {
                replaceWith = match;
            }
            builder.append(replaceWith);
            index = matcher.end();
        } while (matcher.find());
        // Appends whatever follows the last match.
        if (index < input.length()) {
            builder.append(input, index, input.length());
        }
        return builder.toString();
    }

    // Loaded lazily and only once.
    public static void loadSupportedLocales() {
        // Checking and building under the same lock ensures the asset locale list is read only
        // once, even with concurrent callers.
        synchronized (localesLock) {
            if (supportedLocales == null) {
                // Before Lollipop, '_' separators are normalized to '-'.
                String[] tmp = Resources.getSystem().getAssets().getLocales();
                if (SDK_INT < LOLLIPOP) {
                    supportedLocales = new HashSet<>(tmp.length);
                    for (String locale : tmp) {
                        supportedLocales.add(locale.replace('_', '-'));
                    }
                } else {
                    // From Lollipop on, the asset locale strings are stored exactly as returned.
                    supportedLocales = new HashSet<>(Arrays.asList(tmp));
                }
            }
        }
    }

    public static boolean isSupportedLanguage(String languageCode) {
        loadSupportedLocales();
        synchronized (localesLock) {
            // First look for the exact code.
            if (supportedLocales.contains(languageCode)) {
                return true;
            }
            // Otherwise fall back to the language alone.
            final String language = parseLocale(languageCode).getLanguage();
            return supportedLocales.contains(language);
        }
    }

    /**
     * Checks whether the given string fully matches {@link #secondaryPattern}.
     */
    public static boolean matchesSecondaryPattern(String value) {
        return value != null && secondaryPattern.matcher(value).matches();
    }

    /**
     * Checks whether the given string fully matches {@link #primaryPattern}.
     */
    public static boolean matchesPrimaryPattern(String value) {
        return value != null && primaryPattern.matcher(value).matches();
    }

    /**
     * Returns the language tag of the given locale.
     * @param locale Locale to encode.
     * @return the language tag string.
     */
    public static String toLanguageTag(Locale locale) {
        // API 21 and later use the platform's Locale.toLanguageTag directly.
        if (SDK_INT >= LOLLIPOP) {
            return locale.toLanguageTag();
        } else {
            new c.f.f.b_2();
            c.f.f.b_2.a.a(locale);
            return c.f.f.b_2.a.a();
        }
    }

    /**
     * Returns a string combining all locales separated by commas.
     * @param locales list of locales.
     * @return the joined language tag string.
     */
    public static String joinLanguageTags(Locale[] locales) {
        // An empty array yields an empty string rather than a lone separator.
        if (locales.length == 0) {
            return "";
        }

        // Six chars per locale is only a starting capacity. For example, [en_US, fr] produces
        // "en-US,fr".
        StringBuilder sb = new StringBuilder(locales.length * 6);
        sb.append(toLanguageTag(locales[0]));

        for (int i = 1; i < locales.length; i++) {
            sb.append(',').append(toLanguageTag(locales[i]));
        }
        return sb.toString();
    }

    /**
     * Return script for given {@code locale}.
     *
     * Before Lollipop, or when the locale has no script, it is derived from the language and
     * country.
     */
    public static String getScript(Locale locale) {
        // A script carried by the locale itself wins from Lollipop on; an empty script falls
        // through to the language and country checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String script = locale.getScript();
            if (!script.isEmpty()) {
                return script;
            }
        }

        // Reached before Lollipop, or when the locale has no script. The result then depends only
        // on the language and country codes.
        final String countryCode = locale.getCountry();
        final String language = locale.getLanguage();
        if (language.equals("")) {
            return !"".equals(countryCode) && !"".equals(countryCode) && !countryCode.isEmpty()
                    ? "" : "";
        } else if (language.equals("")) {
            String country = locale.getCountry();
            if (country.equals("") || country.equals("")) {
                return "Arab";
            } else if (country.equals("")) {
                return "";
            } else {
                return "Latn";
            }
        } else if (language.equals("")) {
            return "".equals(countryCode) ? "Arab" : "Guru";
        } else if (language.equals("")) {
            return "".equals(countryCode) ? "Latn" : "";
        } else if (language.equals("")) {
            if (!"".equals(countryCode) && !"".equals(countryCode)) {
                return "Latn";
            } else {
                return "Arab";
            }
        }
        return "";
    }

    public static boolean canRenderCodePoint(String codePoint) {
        // Throws StringIndexOutOfBoundsException on an empty string. Only the first code point is
        // tested, and code points up to 0xFF are treated as renderable without any glyph check.
        int cp = codePoint.codePointAt(0);
        if (cp <= 0xff) {
            return true;
        }
        Boolean cachedValue;
        synchronized (codePointLock) {
            cachedValue = codePointCache.get(codePoint);
        }
        if (cachedValue != null) {
            return cachedValue;
        }

        // Rebuilding from the code point keeps surrogate pairs whole. Any chars after the first
        // code point are ignored by the test but still form part of the cache key.
        final String codePointString = new String(Character.toChars(cp));
        boolean canRender = PaintCompat.hasGlyph(new Paint(), codePointString);
        synchronized (codePointLock) {
            codePointCache.put(codePoint, canRender);
        }
        return canRender;
    }

    public static boolean canRenderLocale(Locale locale) {
        // Results are cached per language key, not per full locale, so regional variants share one
        // entry.
        final String key = getLanguageKey(locale);
        Boolean cachedValue;
        synchronized (renderableLock) {
            cachedValue = renderableCache.get(key);
        }
        if (cachedValue != null) {
            return cachedValue;
        }
        Character ch = LanguageData.sampleChars.get(key);
        // A language with no sample character counts as renderable, and that answer is cached too.
        boolean canRender = (ch == null) || PaintCompat.hasGlyph(new Paint(), ch.toString());
        synchronized (renderableLock) {
            renderableCache.put(key, canRender);
        }
        return canRender;
    }

    public static boolean isSimplifiedChinese(Locale locale) {
        // True only when getScript resolves to "Hans", whether that comes from the locale's own
        // script or from the fallback derivation.
        return "Hans".equals(getScript(locale));
    }

    public static String getLanguageKey(Locale locale) {
        String language = locale.getLanguage();
        if ("".equals(language)) {
            language = isSimplifiedChinese(locale)
                    ? ""
                    : "";
        }
        return language;
    }

    /**
     * Returns whether the country of {@code locale} is in the special country set.
     *
     * @param locale Locale of the language text.
     * @return true if locale should receive special rendering.
     */
    public static boolean isSpecialCountry(Locale locale) {
        return CountrySets.specialCountries.contains(locale.getCountry());
    }

    /**
     * Get the language specific to {@code locale}.
     */
    public static String getLanguageSpecific(Locale locale) {
        String language = locale.getLanguage();
        if (language.equals("")) {
            return isSimplifiedChinese(locale) ? "" : "";
        } else if (language.equals("")) {
            return "";
        } else if (language.equals("")) {
            return "";
        } else if (language.equals("")) {
            return isSpecialCountry(locale) ? "" : "";
        } else if (language.equals("")) {
            return "";
        }
        return language;
    }

    /**
     * Get the normalized language.
     */
    public static String getNormalizedLanguage(Locale locale) {
        String language = locale.getLanguage();
        if (language.equals("")) {
            // Some branches return null when the locale's script is not the expected one, so
            // callers must accept null as well as a language string.
            return "Latn".equals(getScript(locale)) ? language : null;
        } else if (language.equals("")) {
            return isSimplifiedChinese(locale) ? "" : "";
        } else if (language.equals("")) {
            return "";
        } else if (language.equals("")) {
            return "";
        } else if (language.equals("")) {
            return "";
        } else if (language.equals("")) {
            return "Guru".equals(getScript(locale)) ? language : null;
        } else if (language.equals("")) {
            return "".equals(getScript(locale)) ? language : null;
        } else if (language.equals("")) {
            return "";
        } else if (language.equals("")) {
            return "Latn".equals(getScript(locale)) ? language : null;
        }
        return language;
    }

    /**
     * Returns the language code of the passed Locale; some languages map to a different value.
     */
    public static String getCollationLanguage(Locale locale) {
        String language = locale.getLanguage();
        if (language.equals("")) {
            return isSimplifiedChinese(locale) ? "" : "";
        } else if (language.equals("")) {
            return "";
        } else if (language.equals("")) {
            return "";
        } else if (language.equals("")) {
            return isSpecialCountry(locale) ? "" : "";
        } else if (language.equals("")) {
            return "";
        }
        return language;
    }

    public static boolean isRightToLeft(Locale locale) {
        // Only indexes 2 and 3 count as right-to-left; any other index, including the default 1,
        // does not.
        int languageIndex = getLanguageIndex(locale);
        return (languageIndex == 2) || (languageIndex == 3);
    }

    public static int getLanguageIndex(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // The country-qualified code is tried first, then the bare language. For example, "pt-BR"
        // is looked up before "pt", and 1 is returned if neither is listed.
        String fullLanguage = country.isEmpty() ? language : language + "-" + country;
        Integer index = LanguageIndexes.byCode.get(fullLanguage);
        if (index != null)  {
            return index;
        }
        index = LanguageIndexes.byCode.get(language);
        if (index != null) {
            return index;
        }
        return 1;
    }

    /**
     * Returns the zero digit of {@code locale}.
     */
    public static String getZeroDigit2(Locale locale) {
        // On API 28+ the zero digit comes from ICU digit strings and may be longer than one char.
        // API 24 to 27 use the ICU zero char, and older levels use java.text.
        if (SDK_INT >= 24) {
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
            if (SDK_INT >= 28) {
                return symbols.getDigitStrings()[0];
            } else {
                return Character.toString(symbols.getZeroDigit());
            }
        } else {
            java.text.DecimalFormatSymbols symbols = java.text.DecimalFormatSymbols
                    .getInstance(locale);
            return Character.toString(symbols.getZeroDigit());
        }
    }

    public static Locale parseLocale(String languageTag) {
        // API 21 and later parse the tag with the platform's Locale.forLanguageTag.
        if (SDK_INT >= 21) {
            return Locale.forLanguageTag(languageTag);
        }

        c.f.f.b_2.a(languageTag);
        return c.f.f.b_2.a.get(0);
    }
}
