/*
 * Click handler bound to one transaction and its payment message. A click forwards both, with the
 * activity and the clicked view, to the static onActionClicked.
 */
package payments.ui.listeners;

import android.view.View;

import com.lanvedor.payments.ui.PaymentTransactionDetailsActivity;

import app.core.messagelinks.model.PaymentMessage;
import app.core.messagelinks.model.PaymentTransaction;

public final class TransactionDetailsActionClickListener implements View.OnClickListener {
    private final PaymentTransactionDetailsActivity activity;
    private final PaymentTransaction transaction;
    private final PaymentMessage payment;

    public TransactionDetailsActionClickListener(PaymentTransactionDetailsActivity activity, PaymentTransaction transaction, PaymentMessage payment) {
        this.activity = activity;
        this.transaction = transaction;
        this.payment = payment;
    }

    @Override
    public final void onClick(View view) {
        // Argument order is activity, transaction, message, then view; the two payment values are
        // the ones fixed at construction.
        PaymentTransactionDetailsActivity.onActionClicked(activity, transaction, payment, view);
    }
}
