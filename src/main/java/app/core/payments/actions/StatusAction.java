package app.core.payments.actions;

import android.os.Handler;

import com.lanvedor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import app.core.messagelinks.model.PaymentTransaction;
import app.core.payments.PaymentResult;
import app.core.payments.data.PaymentStatusInfo;
import app.payments.PaymentManager;

/**
 * Asks the payments server where one transaction stands, off the main thread, stores the answer
 * and tells the listener on the main thread: the status, or (without one) the error. Only a
 * transaction that is neither pending nor failed counts as a success.
 */
public class StatusAction implements Runnable {
    public interface PaymentResultListener {
        void onResult(PaymentStatusInfo status, PaymentResult result);
    }

    public final PaymentManager paymentManager;
    public final Handler mainHandler;
    public final String transactionId;
    public final PaymentResultListener listener;

    public StatusAction(PaymentManager paymentManager, Handler mainHandler, String transactionId, PaymentResultListener listener) {
        this.paymentManager = paymentManager;
        this.mainHandler = mainHandler;
        this.transactionId = transactionId;
        this.listener = listener;
    }

    @Override
    public void run() {
        JSONObject answer = this.paymentManager.send("get-transaction", Collections.singletonMap("id", this.transactionId));
        PaymentResult error = PaymentManager.getError(answer);
        PaymentStatusInfo status = null;
        if (error == null) {
            try {
                PaymentTransaction transaction = this.paymentManager.readTransaction(answer);
                this.paymentManager.transactionStore.save(transaction);
                status = new PaymentStatusInfo(transaction.status, !transaction.isPending() && !isFailed(transaction.status));
            } catch (JSONException e) {
                Log.w("PAY: StatusAction bad answer for " + this.transactionId, e);
                error = new PaymentResult(PaymentManager.ERROR_NETWORK, e.getMessage());
            }
        }
        PaymentStatusInfo result = status;
        PaymentResult failure = error;
        this.mainHandler.post(() -> this.listener.onResult(result, failure));
    }

    /**
     * A payment the banks refused or a request that ended unpaid.
     */
    public static boolean isFailed(int status) {
        switch (status) {
            case 16:
            case 106:
            case 405:
            case 406:
            case 407:
                return true;
            default:
                return false;
        }
    }
}
