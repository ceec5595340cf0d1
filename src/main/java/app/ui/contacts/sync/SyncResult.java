package app.ui.contacts.sync;

/**
 * How a contact sync query ended: answered from what the app knows (unchanged) or by the server
 * (changed), turned away because too many queries came too fast, or failed.
 */
public enum SyncResult {
    UP_TO_DATE_CHANGED,
    UP_TO_DATE_UNCHANGED,
    RATE_LIMITED,
    FAILED;

    public boolean isSuccess() {
        return this == UP_TO_DATE_CHANGED || this == UP_TO_DATE_UNCHANGED;
    }
}
