package app.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvedor.AddContactActivity;

/**
 * The "qr-code" link of the add-contact hint: a tap opens the QR screen through
 * AddContactActivity.openQrCode.
 */
public final class QrCodeLinkSpan extends ClickableSpan {
    private final AddContactActivity activity;

    public QrCodeLinkSpan(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AddContactActivity.openQrCode(this.activity, view);
    }
}
