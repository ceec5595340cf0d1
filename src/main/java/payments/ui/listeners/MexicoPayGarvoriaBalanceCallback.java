package payments.ui.listeners;

import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity;

import app.core.messagelinks.model.PaymentMessage;
import app.core.payments.BalanceFetcher;
import app.call.signal.IqNode;

public final class MexicoPayGarvoriaBalanceCallback implements BalanceFetcher.MexicoPayGarvoriaBalanceListener {
    private final MexicoPayGarvoriaActivity activity;

    public MexicoPayGarvoriaBalanceCallback(MexicoPayGarvoriaActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the IqNode and message unchanged to handle3dsResult for the activity captured at
     * construction.
     */
    @Override
    public void onResult(IqNode node, PaymentMessage message) {
        MexicoPayGarvoriaActivity.handle3dsResult(activity, node, message);
    }
}
