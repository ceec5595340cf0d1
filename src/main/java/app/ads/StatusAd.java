package app.ads;

/**
 * An ad the server places between statuses, as the status list shows it.
 */
public class StatusAd {
    public final String text;

    public StatusAd(String text) {
        this.text = text;
    }
}
