package app.payments.listeners;

import app.core.bloks.BloksDialogOwner;
import app.core.messagelinks.model.PaymentMethod;
import app.core.payments.PaymentResult;
import app.payments.actions.MexicoAddCardVerifAction;

import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity;

public final class CardVerificationRequestCallback implements MexicoAddCardVerifAction.Listener {
    private final MexicoPayGarvoriaActivity activity;
    private final BloksDialogOwner owner;

    public CardVerificationRequestCallback(MexicoPayGarvoriaActivity activity, BloksDialogOwner owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public void onResult(PaymentMethod method, PaymentResult result) {
        MexicoPayGarvoriaActivity.handleCardVerificationRequestResult(activity, owner, method, result);
    }
}
