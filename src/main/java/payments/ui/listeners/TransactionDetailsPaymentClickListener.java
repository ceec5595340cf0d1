/*
 * Click handler tied to one payment message. A click passes the activity, that message and the
 * clicked view to the static onPaymentClicked.
 */
package payments.ui.listeners;

import android.view.View;

import com.lanvedor.payments.ui.PaymentTransactionDetailsActivity;

import app.core.messagelinks.model.PaymentMessage;

public final class TransactionDetailsPaymentClickListener implements View.OnClickListener {
    private final PaymentTransactionDetailsActivity activity;
    private final PaymentMessage payment;

    public TransactionDetailsPaymentClickListener(PaymentTransactionDetailsActivity activity, PaymentMessage payment) {
        this.activity = activity;
        this.payment = payment;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the action listener, only the message is passed here, with no transaction.
        PaymentTransactionDetailsActivity.onPaymentClicked(activity, payment, view);
    }
}
