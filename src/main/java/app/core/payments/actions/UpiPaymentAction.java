package app.core.payments.actions;

import android.os.Handler;

import com.lanvedor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.core.messagelinks.model.PaymentTransaction;
import app.core.payments.PaymentResult;
import app.data.payment.MoneyAmount;
import app.payments.PaymentManager;
import app.ui.jid.UserJid;

/**
 * Sends one UPI payment (or, for a request, asks the receiver for money) to the payments server,
 * off the main thread, and tells the handler on the main thread: no result when the server took
 * it, then transaction holds what it made of it; else the server's error. A cancelled action
 * tells nobody.
 */
public class UpiPaymentAction implements Runnable {
    public interface UpiPaymentHandler {
        void onResult(PaymentResult result);
    }

    public final PaymentManager paymentManager;
    public final Handler mainHandler;
    public final boolean request;
    public final UserJid receiver;
    public final MoneyAmount amount;
    public final String note;
    public final String pin;
    /** The request this payment pays, if any. */
    public final String requestId;
    public final UpiPaymentHandler handler;
    public volatile boolean cancelled;
    public volatile PaymentTransaction transaction;

    public UpiPaymentAction(PaymentManager paymentManager, Handler mainHandler, boolean request, UserJid receiver, MoneyAmount amount, String note, String pin, String requestId, UpiPaymentHandler handler) {
        this.paymentManager = paymentManager;
        this.mainHandler = mainHandler;
        this.request = request;
        this.receiver = receiver;
        this.amount = amount;
        this.note = note;
        this.pin = pin;
        this.requestId = requestId;
        this.handler = handler;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("receiver", this.receiver.getRawString());
        params.put("amount", this.amount.toString());
        params.put("currency", this.amount.currency.getCurrencyCode());
        if (this.note != null) {
            params.put("note", this.note);
        }
        if (!this.request) {
            params.put("pin", this.pin);
        }
        if (this.requestId != null) {
            params.put("request_id", this.requestId);
        }
        JSONObject answer = this.paymentManager.send(this.request ? "upi-collect" : "upi-pay", params);
        PaymentResult error = PaymentManager.getError(answer);
        if (error == null) {
            try {
                this.transaction = this.paymentManager.readTransaction(answer);
            } catch (JSONException e) {
                Log.w("PAY: UpiPaymentAction bad answer", e);
                error = new PaymentResult(PaymentManager.ERROR_NETWORK, e.getMessage());
            }
        }
        Log.i("PAY: UpiPaymentAction " + (this.request ? "request" : "payment") + " to " + this.receiver + ": " + (error == null ? this.transaction : error));
        PaymentResult result = error;
        this.mainHandler.post(() -> {
            if (!this.cancelled) {
                this.handler.onResult(result);
            }
        });
    }

    /**
     * The handler is not told of this action's outcome; the server may still have taken it.
     */
    public void cancel() {
        this.cancelled = true;
    }
}
