package com.lanvedor.payments.ui;

import android.content.Intent;
import android.os.Bundle;

import app.data.payment.MoneyAmount;
import app.payments.listeners.SetupScreenResolver;
import app.ui.UpiPaymentPinDialog;

import java.util.Map;

/**
 * Pays a user in Mexico, or asks them for money: the payment screen with the country's currency
 * and PIN, which PaymentConfig gives for the own account. Until the payments setup is complete its
 * screens come first; a payment's PIN is checked on the PIN screen (mxpay_p_pin), whose server
 * counts wrong PINs, and the payment then goes as an India one does.
 */
public class MexicoPaymentActivity extends IndiaUpiPaymentActivity {
    public static final int REQUEST_SETUP = 1;
    public static final int REQUEST_PIN = 2;

    public final SetupScreenResolver screenResolver = SetupScreenResolver.getInstance();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!isFinishing() && bundle == null && !this.screenResolver.isComplete()) {
            startActivityForResult(new Intent(this, MexicoPayGarvoriaActivity.class).putExtras(getIntent()).putExtra("extra_setup_mode", 1), REQUEST_SETUP);
        }
    }

    @Override
    public void onSendPayment(String amountText, MoneyAmount amount) {
        this.amount = amount;
        startActivityForResult(new Intent(this, MexicoPayGarvoriaActivity.class).putExtra("screen_name", "mxpay_p_pin"), REQUEST_PIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SETUP) {
            // Left before the setup was complete: there is nothing to pay with.
            if (!this.screenResolver.isComplete()) {
                finish();
            }
        } else if (requestCode == REQUEST_PIN) {
            if (resultCode == RESULT_OK) {
                // The PIN the server took pays, as the one the PIN dialog took does.
                this.pinDialog = UpiPaymentPinDialog.newInstance(null);
                this.pinDialog.pin = ((Map<String, String>) data.getSerializableExtra("finish_activity_result")).get("pin");
                proceedWithPayment();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
