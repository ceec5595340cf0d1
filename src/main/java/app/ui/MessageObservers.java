/*
 * Registry for chat and message events, holding observers in the inherited listeners collection.
 * Each broadcast method first checks that it runs on the main thread. It then calls the callback
 * of the same name on every registered observer, in iteration order, with the argument unchanged.
 */
package app.ui;

import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.ui.util.ListenerSet;
import app.util.Preconditions;

import java.util.Collection;

public class MessageObservers extends ListenerSet<MessageObservers.MessageObserver> {
    /**
     * Shared instance for the process; the public constructor still allows separate registries.
     */
    public static final MessageObservers INSTANCE = new MessageObservers();

    public MessageObservers() {
    }

    /**
     * A base class with empty callbacks rather than an interface, so a subclass overrides only the
     * events it needs.
     */
    public static class MessageObserver {
        public void onStart() {

        }

        public void onContactsChanged() {

        }

        public void onMessageAdded(UserJid row_id) {

        }

        public void onChatAdded(ContactJid Jid) {

        }

        public void onMessagesAdded(Collection<UserJid> rows) {

        }

        public void onMessageUpdated(UserJid row_id) {

        }

        public void onChatUpdated(ContactJid Jid) {

        }

        public void onMessageDeleted(UserJid id) {

        }

        public void onChatDeleted(ContactJid Jid) {

        }

        public void onChatArchived(ContactJid Jid) {

        }
    }

    public void onStart() {
        Preconditions.checkOnMainThread();
        // Every broadcast repeats this order: the main-thread check comes before any observer is
        // notified.
        for (MessageObserver onMessageObserver : listeners) {
            onMessageObserver.onStart();
        }
    }

    public void onContactsChanged() {
        Preconditions.checkOnMainThread();
        for (MessageObserver onMessageObserver : listeners) {
            onMessageObserver.onContactsChanged();
        }
    }

    public void onMessageAdded(final UserJid row_id) {
        Preconditions.checkOnMainThread();
        for (MessageObserver onMessageObserver : listeners) {
            onMessageObserver.onMessageAdded(row_id);
        }
    }

    public void onChatAdded(final ContactJid Jid) {
        Preconditions.checkOnMainThread();
        for (MessageObserver onMessageObserver : listeners) {
            onMessageObserver.onChatAdded(Jid);
        }
    }

    /**
     * Passes the whole collection to each observer in one call, instead of one onMessageAdded per
     * element.
     */
    public void onMessagesAdded(final Collection<UserJid> rows) {
        Preconditions.checkOnMainThread();
        for (MessageObserver onMessageObserver : listeners) {
            onMessageObserver.onMessagesAdded(rows);
        }
    }

    public void onMessageUpdated(final UserJid row_id) {
        Preconditions.checkOnMainThread();
        for (MessageObserver onMessageObserver : listeners) {
            onMessageObserver.onMessageUpdated(row_id);
        }
    }

    public void onChatUpdated(final ContactJid Jid) {
        Preconditions.checkOnMainThread();
        for (MessageObserver onMessageObserver : listeners) {
            onMessageObserver.onChatUpdated(Jid);
        }
    }

    public void onMessageDeleted(final UserJid id) {
        Preconditions.checkOnMainThread();
        for (MessageObserver onMessageObserver : listeners) {
            onMessageObserver.onMessageDeleted(id);
        }
    }

    public void onChatDeleted(final ContactJid Jid) {
        Preconditions.checkOnMainThread();
        for (MessageObserver onMessageObserver : listeners) {
            onMessageObserver.onChatDeleted(Jid);
        }
    }

    /**
     * Archiving has its own callback, separate from onChatUpdated and onChatDeleted.
     */
    public void onChatArchived(final ContactJid Jid) {
        Preconditions.checkOnMainThread();
        for (MessageObserver onMessageObserver : listeners) {
            onMessageObserver.onChatArchived(Jid);
        }
    }
}
