package app.ui.emoji.data;

import android.text.Html;

import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The preview of a web page that a text links to: its address, its title and its description
 * (the page's og:title or title, and og:description; either may be null).
 */
public class PreviewEntry {
    /** Only the start of a page is read: its head is there. */
    public static final int MAX_READ = 64 * 1024;
    public static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    public static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern ATTRIBUTE = Pattern.compile("([a-zA-Z:-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*')");

    public final String url;
    public final String title;
    public final String description;

    public PreviewEntry(String url, String title, String description) {
        this.url = url;
        this.title = title;
        this.description = description;
    }

    /**
     * Reads the page (a link without a scheme as http); null when it can't be read or tells
     * neither a title nor a description.
     */
    public static PreviewEntry fetch(String link) {
        String url = link.contains("://") ? link : "http://" + link;
        try {
            URLConnection opened = new URL(url).openConnection();
            if (!(opened instanceof HttpURLConnection)) {
                return null;
            }
            HttpURLConnection connection = (HttpURLConnection) opened;
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                byte[] buffer = new byte[MAX_READ];
                int length = 0;
                try (InputStream in = connection.getInputStream()) {
                    for (int n = in.read(buffer); n > 0 && length < MAX_READ; n = in.read(buffer, length, MAX_READ - length)) {
                        length += n;
                    }
                }
                return parse(url, new String(buffer, 0, length, StandardCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.w("previewentry/fetch/failed " + url, e);
            return null;
        }
    }

    public static PreviewEntry parse(String url, String html) {
        String title = null;
        String description = null;
        Matcher meta = META.matcher(html);
        while (meta.find()) {
            String property = null;
            String content = null;
            Matcher attribute = ATTRIBUTE.matcher(meta.group());
            while (attribute.find()) {
                String name = attribute.group(1).toLowerCase(Locale.US);
                String value = attribute.group(2).substring(1, attribute.group(2).length() - 1);
                if (name.equals("property") || name.equals("name")) {
                    property = value.toLowerCase(Locale.US);
                } else if (name.equals("content")) {
                    content = text(value);
                }
            }
            if ("og:title".equals(property)) {
                title = content;
            } else if ("og:description".equals(property)) {
                description = content;
            }
        }
        if (title == null) {
            Matcher matcher = TITLE.matcher(html);
            if (matcher.find()) {
                title = text(matcher.group(1));
            }
        }
        if (title == null && description == null) {
            return null;
        }
        return new PreviewEntry(url, title, description);
    }

    private static String text(String html) {
        String text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
        return text.isEmpty() ? null : text;
    }
}
