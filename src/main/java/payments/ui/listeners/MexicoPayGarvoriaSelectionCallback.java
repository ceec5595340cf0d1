package payments.ui.listeners;

import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity;

import app.core.bloks.BloksDialogOwner;
import app.core.messagelinks.model.PaymentMethod;
import app.core.payments.PaymentResult;
import app.payments.actions.MexicoResendVerificationAction;

/**
 * Receives the resend action's chosen method and result and passes them, with the activity and
 * dialog owner fixed here, to handleResendResult.
 */
public final class MexicoPayGarvoriaSelectionCallback implements MexicoResendVerificationAction.MexicoPayGarvoriaSelectionListener {
    private final MexicoPayGarvoriaActivity activity;
    private final BloksDialogOwner callback;

    public MexicoPayGarvoriaSelectionCallback(MexicoPayGarvoriaActivity activity, BloksDialogOwner callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(PaymentMethod method, PaymentResult result) {
        MexicoPayGarvoriaActivity.handleResendResult(activity, callback, method, result);
    }
}
