package com.lanvedor;

import android.os.Bundle;
import android.widget.TextView;

import app.main.JidResolver;
import app.ui.BaseActivity;

/**
 * The security screen: messages are end-to-end encrypted, and this is the own identity key's
 * fingerprint, for contacts to compare.
 */
public class SettingsSecurity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.settings_security));
        setContentView(R.layout.settings_security);
        ((TextView) findViewById(R.id.settings_security_fingerprint)).setText(fingerprint(
                JidResolver.getInstance().getIdentityKeyPair().getPublicKey().serialize()));
    }

    /** The key's bytes in hex, in groups of four digits. */
    public static String fingerprint(byte[] key) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < key.length; i++) {
            if (i > 0 && i % 2 == 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02x", key[i] & 0xff));
        }
        return builder.toString();
    }
}
