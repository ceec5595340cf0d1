package app.payments.listeners;

import app.core.bloks.BloksDialogOwner;
import app.core.payments.PaymentResult;
import app.payments.actions.MexicoEditCardAction;
import app.payments.data.MexicoCardCountryData;

import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity;

public final class EditCardResultCallback implements MexicoEditCardAction.Listener {
    private final MexicoPayGarvoriaActivity activity;
    private final BloksDialogOwner owner;

    public EditCardResultCallback(MexicoPayGarvoriaActivity activity, BloksDialogOwner owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public void onResult(MexicoCardCountryData data, PaymentResult result) {
        MexicoPayGarvoriaActivity.handleEditCardResult(activity, owner, data, result);
    }
}
