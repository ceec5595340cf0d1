package app.velrevo;

import java.util.ArrayList;
import java.util.List;

/**
 * How message text search runs. Search mode 1 matches the legacy messages_fts table with the
 * escaped text; every other mode matches message_fts with a term built from the words.
 */
public class FeatureFlags {
    public static final String SEARCH_MODE_PROPERTY = "fts_ready";

    public static volatile FeatureFlags instance;

    public final PropertyStore properties;

    public FeatureFlags(PropertyStore properties) {
        this.properties = properties;
    }

    public static FeatureFlags getInstance() {
        if (instance == null) {
            synchronized (FeatureFlags.class) {
                if (instance == null) {
                    instance = new FeatureFlags(PropertyStore.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The stored mode, 0 when none is stored.
     */
    public long getSearchMode() {
        String value = this.properties.getProperty(SEARCH_MODE_PROPERTY);
        return value == null ? 0L : Long.parseLong(value);
    }

    /**
     * Each word of the text as a quoted phrase, so that no character in it acts as a MATCH
     * operator: a"b c gives "a""b" "c".
     */
    public String escapeSearchText(String text) {
        StringBuilder sb = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append('"').append(word.replace("\"", "\"\"")).append('"');
        }
        return sb.toString();
    }

    /**
     * Every word of the search text, letters and digits only, as a prefix term; all must match.
     * At most params.limit words are taken: "Hello, wor" gives hello* wor*.
     */
    public String buildSearchTerm(QueryParams params) {
        List<String> words = new ArrayList<>();
        for (String word : params.searchText.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty() && words.size() < params.limit) {
                words.add(word + "*");
            }
        }
        return String.join(" ", words);
    }
}
