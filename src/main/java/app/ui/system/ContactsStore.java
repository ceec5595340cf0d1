package app.ui.system;

import android.content.ContentResolver;

import d.g.t.AppContext;

/** The phone's contacts provider, reached through the application's content resolver. */
public class ContactsStore {
    public static volatile ContactsStore instance;

    public final ContentResolver resolver;

    public ContactsStore(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public static ContactsStore getInstance() {
        if (instance == null) {
            synchronized (ContactsStore.class) {
                if (instance == null) {
                    instance = new ContactsStore(AppContext.INSTANCE.context.getContentResolver());
                }
            }
        }
        return instance;
    }

    public ContentResolver getResolver() {
        return this.resolver;
    }
}
