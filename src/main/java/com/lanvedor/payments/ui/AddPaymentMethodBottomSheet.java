package com.lanvedor.payments.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanvedor.R;

import payments.ui.listeners.AddPaymentMethodClickListener;

/**
 * Says that a payment needs a payment method first and offers to add one: its button starts the
 * screen of addMethodIntent, and the sheet goes away once a method was added.
 */
public class AddPaymentMethodBottomSheet extends BottomSheetDialogFragment {
    public static final int REQUEST_ADD_METHOD = 10;

    public Intent addMethodIntent;

    public static AddPaymentMethodBottomSheet newInstance(Intent addMethodIntent) {
        AddPaymentMethodBottomSheet sheet = new AddPaymentMethodBottomSheet();
        Bundle arguments = new Bundle();
        arguments.putParcelable("add_method_intent", addMethodIntent);
        sheet.setArguments(arguments);
        return sheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.addMethodIntent = getArguments().getParcelable("add_method_intent");
        View view = inflater.inflate(R.layout.add_payment_method_bottom_sheet, container, false);
        view.findViewById(R.id.add_payment_method_button).setOnClickListener(new AddPaymentMethodClickListener(this));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_METHOD && resultCode == Activity.RESULT_OK) {
            dismiss();
        }
    }
}
