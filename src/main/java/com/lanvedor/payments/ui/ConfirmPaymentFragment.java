package com.lanvedor.payments.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.messagelinks.model.PaymentMethod;
import app.garvoria.ui.ChooserHelper;
import app.locale.AppResources;
import app.payments.PaymentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanvedor.R;

import payments.ui.listeners.ConfirmPaymentClickListener;

import java.util.List;

/**
 * Before a payment goes out: its amount and the own account's payment methods, one chosen (the
 * first at first). Confirm hands the chosen method to the screen that showed the sheet.
 */
public class ConfirmPaymentFragment extends BottomSheetDialogFragment {

    /**
     * The screen that shows the sheet.
     */
    public interface Listener {
        void onPaymentConfirmed(PaymentMethod method);
    }

    public final AppResources appResources = AppResources.getInstance();
    public final PaymentManager paymentManager = PaymentManager.getInstance();
    public LinearLayout methodsView;
    public PaymentMethod selectedMethod;

    public static ConfirmPaymentFragment newInstance(String amountText) {
        ConfirmPaymentFragment fragment = new ConfirmPaymentFragment();
        Bundle arguments = new Bundle();
        arguments.putString("amount", amountText);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The tapped method is the one chosen.
     */
    public static void onPaymentMethodClicked(ConfirmPaymentFragment fragment, PaymentMethod method, View view) {
        fragment.selectedMethod = method;
        for (int i = 0; i < fragment.methodsView.getChildCount(); i++) {
            View row = fragment.methodsView.getChildAt(i);
            ((CheckedTextView) row).setChecked(row == view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_payment_fragment, container, false);
        ((TextView) view.findViewById(R.id.confirm_payment_amount)).setText(getArguments().getString("amount"));
        this.methodsView = (LinearLayout) view.findViewById(R.id.confirm_payment_methods);
        List<PaymentMethod> methods = this.paymentManager.methodStore.getAllMethods();
        for (PaymentMethod method : methods) {
            CheckedTextView row = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, this.methodsView, false);
            row.setText(ChooserHelper.getReadableName(this.appResources, method));
            row.setOnClickListener(new ConfirmPaymentClickListener(this, method));
            this.methodsView.addView(row);
        }
        if (!methods.isEmpty()) {
            onPaymentMethodClicked(this, methods.get(0), this.methodsView.getChildAt(0));
        }
        View confirm = view.findViewById(R.id.confirm_payment_button);
        confirm.setEnabled(!methods.isEmpty());
        confirm.setOnClickListener(v -> {
            ((Listener) getActivity()).onPaymentConfirmed(this.selectedMethod);
            dismiss();
        });
        return view;
    }
}
