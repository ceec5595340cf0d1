package com.lanvedor.qrcode.contactqr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.AccountInfo;
import app.ui.BaseActivity;
import app.velrevo.ChatInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvedor.R;
import com.lanvedor.util.Log;

/**
 * The own QR code, which others scan to add this account: it holds the account's phone number.
 * Without an account the screen closes.
 */
public class ContactQrActivity extends BaseActivity {
    public static final int CODE_SIZE = 512;

    public final AccountInfo accountInfo = AccountInfo.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatInfo me = this.accountInfo.me;
        if (me == null) {
            finish();
            return;
        }
        setTitle(this.appResources.getString(R.string.qr_code));
        setContentView(R.layout.contact_qr);
        String number = me.getPhoneNumber();
        ((TextView) findViewById(R.id.contact_qr_name)).setText(me.pushName);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(number, BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE);
            Bitmap code = Bitmap.createBitmap(CODE_SIZE, CODE_SIZE, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < CODE_SIZE; y++) {
                for (int x = 0; x < CODE_SIZE; x++) {
                    code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ((ImageView) findViewById(R.id.contact_qr_code)).setImageBitmap(code);
        } catch (WriterException e) {
            Log.e("contactqr/encode " + e);
        }
    }
}
