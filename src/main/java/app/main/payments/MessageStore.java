package app.main.payments;

import android.os.Handler;
import android.os.Looper;

import app.core.messagelinks.model.PaymentTransaction;
import app.ui.util.ListenerSet;

/**
 * Tells the registered listeners, on the main thread, of each payment transaction stored or
 * changed.
 */
public class MessageStore extends ListenerSet<MessageStore.Listener> {
    public static final MessageStore INSTANCE = new MessageStore();

    public interface Listener {
        void onTransactionChanged(PaymentTransaction transaction);
    }

    public void notifyTransactionChanged(PaymentTransaction transaction) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Listener listener : this.listeners) {
                listener.onTransactionChanged(transaction);
            }
        });
    }
}
