package app.locale;

import java.util.HashMap;
import java.util.Map;

/**
 * Per language: its own ten digits, and a character a font must show for the language to be
 * offered.
 */
public final class LanguageData {
    public static final Map<String, String[]> digitStrings = new HashMap<>();
    public static final Map<String, Character> sampleChars = new HashMap<>();
}
