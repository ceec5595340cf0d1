package payments.ui.listeners;

import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity;

import app.core.bloks.BloksDialogOwner;
import app.core.payments.PaymentResult;
import app.payments.pin.PinManager;

/**
 * Pairs each PIN result with the activity and Garvoria dialog owner fixed at construction and passes
 * all three to handleVerifyPinResult.
 */
public final class MexicoPayGarvoriaResultCallback implements PinManager.MexicoPayGarvoriaCallback {
    private final MexicoPayGarvoriaActivity activity;
    private final BloksDialogOwner callback;

    public MexicoPayGarvoriaResultCallback(MexicoPayGarvoriaActivity activity, BloksDialogOwner callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(PaymentResult result) {
        MexicoPayGarvoriaActivity.handleVerifyPinResult(activity, callback, result);
    }
}
