package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanvedor.R;

import org.json.JSONObject;

import java.util.Collections;

import app.core.payments.PaymentResult;
import app.locale.AppResources;
import app.payments.PaymentManager;
import app.util.AsyncTaskRunner;

/**
 * Asks for the payment PIN and has the payments server check it. The listener hears, on the main
 * thread, whether the server took the PIN; then pin holds it for the payment that follows.
 */
public class UpiPaymentPinDialog extends DialogFragment {
    public interface Listener {
        void onResult(boolean success);
    }

    public Listener listener;
    public String pin;
    public EditText pinView;

    public static UpiPaymentPinDialog newInstance(Listener listener) {
        UpiPaymentPinDialog dialog = new UpiPaymentPinDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppResources resources = AppResources.getInstance();
        PaymentManager manager = PaymentManager.getInstance();
        String pinName = resources.getString(manager.getPaymentService().getPaymentPinName());
        this.pinView = new EditText(getActivity());
        this.pinView.setId(R.id.payment_pin);
        this.pinView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return new AlertDialog.Builder(getActivity())
                .setTitle(resources.formatString(R.string.payments_enter_pin, new Object[]{pinName}))
                .setView(this.pinView)
                .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> verify(this.pinView.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Checks the PIN with the server, off the main thread.
     */
    public void verify(String enteredPin) {
        PaymentManager manager = PaymentManager.getInstance();
        AppGlobals globals = AppGlobals.getInstance();
        Listener resultListener = this.listener;
        AsyncTaskRunner.getInstance().execute(() -> {
            JSONObject answer = manager.send("verify-pin", Collections.singletonMap("pin", enteredPin));
            PaymentResult error = PaymentManager.getError(answer);
            globals.handler.post(() -> {
                if (error == null) {
                    this.pin = enteredPin;
                }
                resultListener.onResult(error == null);
            });
        });
    }
}
