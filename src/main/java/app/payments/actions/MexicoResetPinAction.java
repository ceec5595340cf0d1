package app.payments.actions;

import android.os.AsyncTask;

import app.core.payments.PaymentResult;
import app.payments.PaymentManager;
import app.payments.PaymentsRequestHandler;
import app.payments.PaymentsRequestSender;
import app.payments.pin.PinRetryTracker;
import app.payments.pin.errors.PinError;
import app.payments.text.DeviceIdProvider;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.util.TaskExecutor;

import org.json.JSONObject;

/**
 * Sets a new PIN with a stored card's last four digits and CVV ("mx-reset-pin"). While too many
 * wrong PINs hold the PIN back, or with no account, nothing is sent. The callback hears the
 * outcome on the main thread, with the tries the card has left (-1 when unknown).
 */
public class MexicoResetPinAction extends AsyncTask<Void, Void, Void> {

    public interface MexicoPayGarvoriaStatusListener {
        void onResult(PaymentResult result, int remainingRetries);
    }

    public final Clock clock;
    public final AppGlobals appGlobals;
    public final AccountInfo accountInfo;
    public final TaskExecutor executor;
    public final DeviceIdProvider deviceIdProvider;
    public final PinRetryTracker pinRetryTracker;
    public final PaymentsRequestSender requestSender;
    public final String credentialId;
    public final String lastFour;
    public final String cvv;
    public final String pin;
    public MexicoPayGarvoriaStatusListener callback;

    public MexicoResetPinAction(Clock clock, AppGlobals appGlobals, AccountInfo accountInfo, TaskExecutor executor, DeviceIdProvider deviceIdProvider,
            PinRetryTracker pinRetryTracker, PaymentsRequestSender requestSender, String credentialId, String lastFour, String cvv, String pin) {
        this.clock = clock;
        this.appGlobals = appGlobals;
        this.accountInfo = accountInfo;
        this.executor = executor;
        this.deviceIdProvider = deviceIdProvider;
        this.pinRetryTracker = pinRetryTracker;
        this.requestSender = requestSender;
        this.credentialId = credentialId;
        this.lastFour = lastFour;
        this.cvv = cvv;
        this.pin = pin;
    }

    @Override
    public Void doInBackground(Void... voids) {
        PaymentResult error;
        int remaining = -1;
        long nextRetry = this.pinRetryTracker.getNextRetryTimestamp();
        if (this.accountInfo.selfJid == null) {
            error = new PaymentResult(PaymentManager.ERROR_NETWORK, "no account");
        } else if (nextRetry > this.clock.now()) {
            error = new PinError(PinError.RATE_LIMITED, "too many wrong PINs", 0, nextRetry);
        } else {
            JSONObject answer = this.requestSender.send(true, PaymentsRequestSender.newRequest("mx-reset-pin",
                    "device-id", this.deviceIdProvider.getDeviceId(),
                    "credential-id", this.credentialId,
                    "last4", this.lastFour,
                    "cvv", this.cvv,
                    "pin", this.pin));
            error = PaymentsRequestHandler.readError(answer);
            remaining = answer.optInt("remaining_retries", -1);
        }
        PaymentResult result = error;
        int retries = remaining;
        this.appGlobals.handler.post(() -> this.callback.onResult(result, retries));
        return null;
    }
}
