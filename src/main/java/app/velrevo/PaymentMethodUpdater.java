package app.velrevo;

import android.os.AsyncTask;

import app.main.payments.PaymentNotifier;
import app.payments.PaymentMethodStore;
import app.ui.util.ListenerSet;
import app.util.TaskExecutor;
import app.velrevo.model.CardPaymentMethod;

/**
 * Changes a stored card off the main thread; the observers are told once it is stored.
 */
public class PaymentMethodUpdater {
    public final TaskExecutor executor;
    public final PaymentMethodStore store;
    public final ListenerSet<PaymentNotifier.Listener> observers = new ListenerSet<>();

    public interface Update {
        void apply(CardPaymentMethod method);
    }

    public interface UpdateCallback {
        void onUpdated(CardPaymentMethod method);
    }

    public PaymentMethodUpdater(TaskExecutor executor, PaymentMethodStore store) {
        this.executor = executor;
        this.store = store;
    }

    /**
     * Applies the update to the card with the credential id and stores it; the callback gets
     * the card, or notFoundCallback (the callback, when null) gets null if no card has the id.
     */
    public static class UpdateTask extends AsyncTask<Void, Void, CardPaymentMethod> {
        public final PaymentMethodStore store;
        public final ListenerSet<PaymentNotifier.Listener> observers;
        public final String credentialId;
        public final Update update;
        public final UpdateCallback callback;
        public final UpdateCallback notFoundCallback;

        public UpdateTask(PaymentMethodStore store, ListenerSet<PaymentNotifier.Listener> observers, String credentialId, Update update, UpdateCallback callback, UpdateCallback notFoundCallback) {
            this.store = store;
            this.observers = observers;
            this.credentialId = credentialId;
            this.update = update;
            this.callback = callback;
            this.notFoundCallback = notFoundCallback;
        }

        @Override
        public CardPaymentMethod doInBackground(Void... voids) {
            CardPaymentMethod method = this.store.getMethod(this.credentialId);
            if (method != null) {
                this.update.apply(method);
                this.store.save(method);
            }
            return method;
        }

        @Override
        public void onPostExecute(CardPaymentMethod method) {
            if (method == null) {
                (this.notFoundCallback != null ? this.notFoundCallback : this.callback).onUpdated(null);
                return;
            }
            for (PaymentNotifier.Listener observer : this.observers.listeners) {
                observer.onPaymentsUpdated();
            }
            this.callback.onUpdated(method);
        }
    }
}
