package app.ui;

import app.ui.jid.UserJid;

/**
 * Posted to the main thread when a sender's verified name changed: the screens showing the
 * contact read it again.
 */
public final class VerifiedNameNotifier implements Runnable {
    public final MessageReceiver.MessageDecryptor decryptor;
    public final UserJid jid;

    public VerifiedNameNotifier(MessageReceiver.MessageDecryptor decryptor, UserJid jid) {
        this.decryptor = decryptor;
        this.jid = jid;
    }

    @Override
    public void run() {
        StatusListenerRegistry.INSTANCE.notifyUpdated(jid);
    }
}
