package app.fieldstats;

/**
 * Text for the coded fields of events (media types, payment providers and results, GIF search
 * providers) in their log lines. No names are known for the codes here, so each prints as its
 * number.
 */
public final class MediaTypeNames {
    private MediaTypeNames() {
    }

    public static String mediaTypeName(Integer mediaType) {
        return String.valueOf(mediaType);
    }

    public static String name(Integer mediaType) {
        return String.valueOf(mediaType);
    }

    public static String pspName(Integer pspId) {
        return String.valueOf(pspId);
    }

    public static String pspIdName(Integer pspId) {
        return String.valueOf(pspId);
    }

    public static String responseResultName(Integer result) {
        return String.valueOf(result);
    }

    public static String gifSearchProviderName(Integer provider) {
        return String.valueOf(provider);
    }
}
