package app.payments.listeners;

import app.core.bloks.BloksDialogOwner;
import app.core.payments.PaymentResult;
import app.payments.PaymentSetupSteps;
import app.payments.pin.PinManager;

import java.util.HashMap;

/**
 * The screen hears "on_success" for a changed (or first created) PIN, which completes the PIN step
 * of the setup, else "on_failure" with the error_code.
 */
public final class ChangePinResultCallback implements PinManager.MexicoPayGarvoriaCallback {
    private final BloksDialogOwner owner;

    public ChangePinResultCallback(BloksDialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(PaymentResult result) {
        if (result == null) {
            PaymentSetupSteps setupSteps = PaymentSetupSteps.getInstance();
            setupSteps.markComplete(setupSteps.getStep("pin_nux_create"));
            owner.onResult("on_success");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("error_code", String.valueOf(result.code));
        owner.onResultWithParams("on_failure", params);
    }
}
