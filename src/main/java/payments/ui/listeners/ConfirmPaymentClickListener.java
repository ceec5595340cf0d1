/*
 * Click handler bound to one payment method. A click hands the fragment, that method and the
 * clicked view to ConfirmPaymentFragment.onPaymentMethodClicked.
 */
package payments.ui.listeners;

import android.view.View;

import com.lanvedor.payments.ui.ConfirmPaymentFragment;

import app.core.messagelinks.model.PaymentMethod;

public final class ConfirmPaymentClickListener implements View.OnClickListener {
    private final ConfirmPaymentFragment fragment;

    /**
     * Fixed at construction, so this listener instance only ever reports this one method.
     */
    private final PaymentMethod payment;

    public ConfirmPaymentClickListener(ConfirmPaymentFragment fragment, PaymentMethod payment) {
        this.fragment = fragment;
        this.payment = payment;
    }

    @Override
    public void onClick(View view) {
        ConfirmPaymentFragment.onPaymentMethodClicked(fragment, payment, view);
    }
}
