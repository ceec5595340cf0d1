package app.ui;

import android.view.View;

import com.lanvedor.AddContactActivity;

/**
 * Forwards clicks on the QR code button to AddContactActivity.openQrCode.
 */
public final class QrCodeButtonClickListener implements View.OnClickListener {
    private final AddContactActivity activity;

    public QrCodeButtonClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AddContactActivity.openQrCode(this.activity, view);
    }
}
