package app.conversation.contacts;

/**
 * A user the own account deals with, under the name the app shows for it.
 */
public class Contact {
    public final String displayName;

    public Contact(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }
}
