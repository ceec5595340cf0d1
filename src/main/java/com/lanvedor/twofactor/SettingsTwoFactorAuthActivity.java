package com.lanvedor.twofactor;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvedor.R;

import app.reader.MessageStore;
import app.reader.TwoFactorAuthRequest;
import app.reader.XmppConnection;
import app.ui.BaseActivity;

/**
 * The two-step PIN: set (six digits, typed twice, with an email if the user likes) or removed on
 * the chat server, which keeps it. The screen asks the server whether one is set when it opens.
 */
public class SettingsTwoFactorAuthActivity extends BaseActivity implements TwoFactorAuthRequest.Listener {
    public TextView stateView;
    public EditText codeView;
    public EditText confirmView;
    public EditText emailView;
    public View removeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.two_factor_auth));
        setContentView(R.layout.two_factor_auth);
        this.stateView = (TextView) findViewById(R.id.two_factor_state);
        this.codeView = (EditText) findViewById(R.id.two_factor_code);
        this.confirmView = (EditText) findViewById(R.id.two_factor_confirm);
        this.emailView = (EditText) findViewById(R.id.two_factor_email);
        this.removeButton = findViewById(R.id.two_factor_remove);
        this.removeButton.setEnabled(false);
        findViewById(R.id.two_factor_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPin();
            }
        });
        this.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send(TwoFactorAuthRequest.SET, new TwoFactorAuthRequest("", ""));
            }
        });
        TwoFactorAuthRequest.listeners.register(this);
        send(TwoFactorAuthRequest.GET, new TwoFactorAuthRequest(null, null));
    }

    @Override
    public void onDestroy() {
        TwoFactorAuthRequest.listeners.unregister(this);
        super.onDestroy();
    }

    public void setPin() {
        String code = this.codeView.getText().toString();
        if (!code.matches("[0-9]{6}")) {
            this.stateView.setText(this.appResources.getString(R.string.two_factor_pin_digits));
            return;
        }
        if (!code.equals(this.confirmView.getText().toString())) {
            this.stateView.setText(this.appResources.getString(R.string.two_factor_pin_mismatch));
            return;
        }
        send(TwoFactorAuthRequest.SET, new TwoFactorAuthRequest(code, this.emailView.getText().toString().trim()));
    }

    public void send(int what, TwoFactorAuthRequest request) {
        if (!XmppConnection.getInstance().tracker.isLoggedIn) {
            this.stateView.setText(this.appResources.getString(R.string.account_request_no_server));
            return;
        }
        MessageStore.getInstance().send(Message.obtain(null, 0, what, 0, request));
    }

    public void showState(boolean code, boolean email) {
        this.stateView.setText(this.appResources.getString(!code ? R.string.two_factor_off
                : email ? R.string.two_factor_on_with_email : R.string.two_factor_on));
        this.removeButton.setEnabled(code);
        this.codeView.setText(null);
        this.confirmView.setText(null);
    }

    @Override
    public void onTwoFactorAuthSet(final String code, final String email) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showState(!code.isEmpty(), !email.isEmpty());
            }
        });
    }

    @Override
    public void onTwoFactorAuthState(final boolean code, final boolean email) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showState(code, email);
            }
        });
    }

    @Override
    public void onTwoFactorAuthError(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stateView.setText(appResources.getString(errorCode == 406 ? R.string.two_factor_bad_email : R.string.two_factor_failed));
            }
        });
    }
}
