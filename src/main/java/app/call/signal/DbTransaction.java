package app.call.signal;

import app.locale.AppResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search terms typed into a search field: the words of the query, and whether a text holds all
 * of them.
 */
public final class DbTransaction {

    /**
     * The words of the query, lower case in the app's locale; empty for a blank query.
     */
    public static ArrayList<String> splitSearchTerms(String query, AppResources appResources) {
        ArrayList<String> terms = new ArrayList<>();
        if (query != null) {
            for (String word : query.trim().toLowerCase(appResources.getLocale()).split("\\s+")) {
                if (!word.isEmpty()) {
                    terms.add(word);
                }
            }
        }
        return terms;
    }

    /**
     * Whether every term is found in the text at the start of a word (case ignored), so "an"
     * finds "Ann Lee" and "lee" but not "Joan". A null text matches nothing.
     */
    public static boolean matchesTerms(String text, List<String> terms, AppResources appResources) {
        if (text == null || terms == null) {
            return false;
        }
        Locale locale = appResources.getLocale();
        String lower = text.toLowerCase(locale);
        for (String term : terms) {
            if (!startsWord(lower, term.toLowerCase(locale))) {
                return false;
            }
        }
        return true;
    }

    private static boolean startsWord(String text, String term) {
        for (int i = text.indexOf(term); i >= 0; i = text.indexOf(term, i + 1)) {
            if (i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1))) {
                return true;
            }
        }
        return false;
    }
}
