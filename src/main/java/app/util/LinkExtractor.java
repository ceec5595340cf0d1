package app.util;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Finds the web links of a text. A match that touches an '@' is part of an e-mail address and is
 * no link. Every method finds the same links in the same order, so a link's index in extract's
 * list names the same link everywhere.
 */
public class LinkExtractor {

    /** The links in order of appearance, as written in the text; null if there is none. */
    public static ArrayList<String> extract(String text) {
        if (text == null) {
            return null;
        }
        ArrayList<String> links = null;
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            if (isLink(text, matcher.start(), matcher.end())) {
                if (links == null) {
                    links = new ArrayList<>();
                }
                links.add(matcher.group());
            }
        }
        return links;
    }

    /** The first link as written in the text, or null. */
    public static String findUrl(String text) {
        ArrayList<String> links = extract(text);
        return links == null ? null : links.get(0);
    }

    /**
     * Marks each link with a URLSpan. A link written without a scheme opens as http.
     */
    public static void addLinks(Spannable text) {
        String string = text.toString();
        Matcher matcher = Patterns.WEB_URL.matcher(string);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (isLink(string, start, end)) {
                String url = matcher.group();
                if (!url.contains("://")) {
                    url = "http://" + url;
                }
                text.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static boolean isLink(String text, int start, int end) {
        return (start == 0 || text.charAt(start - 1) != '@') && (end == text.length() || text.charAt(end) != '@');
    }
}
