package app.payments.actions;

import app.payments.PaymentManager;
import app.payments.PaymentsRequestHandler;
import app.payments.PaymentsRequestSender;
import app.ui.AppGlobals;

import org.json.JSONObject;

/**
 * Asks the server to remove the payments account; once it has, the phone's payments state goes
 * and the receipts are forgotten. The callback hears the outcome on the main thread.
 */
public class RemoveAccountRequest implements Runnable {
    public final MexicoRemoveAccountAction action;
    public final PaymentsRequestHandler.Callback callback;

    public RemoveAccountRequest(MexicoRemoveAccountAction action, PaymentsRequestHandler.Callback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject answer = this.action.requestSender.send(true, PaymentsRequestSender.newRequest("remove-account"));
        if (PaymentManager.getError(answer) == null) {
            this.action.stateStore.clear();
            this.action.executor.execute(this.action.receiptManager::clear);
        }
        new PaymentsRequestHandler.CallbackHandler(AppGlobals.getInstance(), this.callback).deliver(answer);
    }
}
