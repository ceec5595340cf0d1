package app.core.payments;

import android.os.Handler;

import org.json.JSONObject;

import java.util.Collections;

import app.payments.PaymentManager;

/**
 * Asks the payments server whether a VPA (UPI id) belongs to an account, off the main thread,
 * and tells the listener on the main thread: no result when it does, else the error.
 */
public class VpaLookup implements Runnable {
    public interface VpaLookupListener {
        void onResult(PaymentResult result);
    }

    public final PaymentManager paymentManager;
    public final Handler mainHandler;
    public final String vpa;
    public final VpaLookupListener listener;
    /**
     * The name the bank gives for the VPA, once found.
     */
    public volatile String name;

    public VpaLookup(PaymentManager paymentManager, Handler mainHandler, String vpa, VpaLookupListener listener) {
        this.paymentManager = paymentManager;
        this.mainHandler = mainHandler;
        this.vpa = vpa;
        this.listener = listener;
    }

    @Override
    public void run() {
        JSONObject answer = this.paymentManager.send("vpa-lookup", Collections.singletonMap("vpa", this.vpa));
        PaymentResult result = PaymentManager.getError(answer);
        if (result == null) {
            this.name = answer.optString("name", null);
        }
        this.mainHandler.post(() -> this.listener.onResult(result));
    }
}
