package app.sync.contacts;

/**
 * The contact sync with the server.
 */
public class ContactSync {
    /**
     * A contact the server reports added, with the callback that takes it once it is synced.
     */
    public static class SyncAddRecord {
    }
}
