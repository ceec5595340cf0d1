package app.ui;

import app.ui.jid.ContactJid;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Tells its listeners of each chat whose contact data changed, as the app's observers hear of it. */
public class ContactChangeNotifier {
    private static volatile ContactChangeNotifier instance;

    public final Set<ContactChangeListener> listeners = new CopyOnWriteArraySet<>();

    public interface ContactChangeListener {
        void onUpdate(ContactJid jid);
    }

    public ContactChangeNotifier(MessageObservers observers) {
        observers.register(new MessageObservers.MessageObserver() {
            @Override
            public void onChatUpdated(ContactJid jid) {
                for (ContactChangeListener listener : listeners) {
                    listener.onUpdate(jid);
                }
            }
        });
    }

    public static ContactChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (ContactChangeNotifier.class) {
                if (instance == null) {
                    instance = new ContactChangeNotifier(MessageObservers.INSTANCE);
                }
            }
        }
        return instance;
    }
}
