package com.lanvedor;

import android.os.Bundle;
import android.text.InputType;

import app.call.signal.IqNode;
import app.reader.XmppConnection;

import java.nio.charset.StandardCharsets;

/**
 * Checks a PIN typed against the account's two-step PIN, which the server keeps.
 */
public class TwoStepVerification extends AccountServerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.string.two_step_verification, R.string.two_step_verification_text, R.string.two_step_verify, false, R.string.two_factor_pin);
        this.inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    @Override
    public void onButtonClicked() {
        ask("get", XmppConnection.node("verify", null, new IqNode[]{XmppConnection.node("code", null, null,
                this.inputView.getText().toString().getBytes(StandardCharsets.UTF_8))}, null));
    }

    @Override
    public void onAnswer(IqNode answer) {
        int code = errorCode(answer);
        showResult(isResult(answer) ? R.string.two_step_pin_right : answer == null ? R.string.account_request_no_server
                : code == 404 ? R.string.two_step_no_pin : R.string.two_step_pin_wrong);
    }
}
