package app.payments.listeners;

import app.core.bloks.BloksDialogOwner;
import app.core.payments.PaymentResult;
import app.payments.actions.MexicoPennyDropStatusAction;

import java.util.HashMap;

/**
 * The screen hears "on_success" with the deposits' pnd_status, else "on_failure" with the
 * error_code.
 */
public final class PennyDropStatusCallback implements MexicoPennyDropStatusAction.Listener {
    private final BloksDialogOwner owner;

    public PennyDropStatusCallback(BloksDialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String status, PaymentResult result) {
        HashMap<String, String> params = new HashMap<>();
        if (result == null) {
            params.put("pnd_status", status);
            owner.onResultWithParams("on_success", params);
            return;
        }
        params.put("error_code", String.valueOf(result.code));
        owner.onResultWithParams("on_failure", params);
    }
}
