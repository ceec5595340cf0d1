/*
 * Lists payment transactions in an expandable container. Each item gets a new TransactionRowView,
 * bound to its transaction and to the callback set by setPaymentRequestActionCallback(). The
 * callback must be set before rows are bound, since binding reads it at that moment.
 */
package com.lanvedor.payments.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.util.Preconditions;
import app.core.messagelinks.model.PaymentTransaction;
import app.main.payments.PaymentNotifier;
import app.core.payments.ui.widgets.ExpandableItemsView;
import app.core.payments.ui.widgets.TransactionRowView;

public class TransactionsExpandableView extends ExpandableItemsView<PaymentTransaction> {
    /**
     * Passed to each row when it is bound.
     */
    public PaymentNotifier.Listener paymentRequestActionCallback;

    public TransactionsExpandableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public View createItemView(PaymentTransaction paymentTransaction) {
        return new TransactionRowView(getContext());
    }

    @Override
    public void bindItemView(PaymentTransaction paymentTransaction, View view, int i, int i2) {
        TransactionRowView rowView = (TransactionRowView) view;
        Preconditions.checkNotNull(paymentTransaction);
        rowView.bind(paymentTransaction, this.paymentRequestActionCallback);
        // The divider is shown on every row except the last one
        if (i < i2 - 1) {
            rowView.findViewById(2131296887).setVisibility(View.VISIBLE);
        } else {
            rowView.findViewById(2131296887).setVisibility(View.GONE);
        }
    }

    public void setPaymentRequestActionCallback(PaymentNotifier.Listener callback) {
        this.paymentRequestActionCallback = callback;
    }
}
