package app.ui.message;

/**
 * Told the about text the user entered.
 */
public interface StatusTextListener {
    void onStatus(String status);
}
