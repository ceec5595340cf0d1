package com.lanvedor;

import android.os.Bundle;

import app.call.signal.IqNode;
import app.reader.XmppConnection;
import app.ui.AccountInfo;
import app.ui.jid.InvalidJidException;
import app.ui.jid.UserJid;

import com.lanvedor.util.Log;

/**
 * Moves the account to a new number: the server moves what it keeps of the account (and tells the
 * accounts that have it), then the app keeps the new number.
 */
public class ChangeNumber extends AccountServerActivity {
    public String countryCode;
    public String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.string.change_number, R.string.change_number_text, R.string.change_number, true, R.string.phone_number);
    }

    @Override
    public void onButtonClicked() {
        this.countryCode = this.countryCodeView.getText().toString().replaceAll("[^0-9]", "");
        this.phone = this.inputView.getText().toString().replaceAll("[^0-9]", "");
        UserJid jid;
        try {
            jid = UserJid.get(this.countryCode + this.phone);
        } catch (InvalidJidException e) {
            showResult(R.string.account_request_bad_number);
            return;
        }
        if (this.countryCode.isEmpty() || this.phone.isEmpty() || jid.equals(this.accountPrefs.selfJid)) {
            showResult(R.string.account_request_bad_number);
            return;
        }
        ask("set", XmppConnection.node("change_number", new String[]{"jid", jid.getRawString()}, null, null));
    }

    @Override
    public void onAnswer(IqNode answer) {
        if (!isResult(answer)) {
            int code = errorCode(answer);
            showResult(code == 0 ? R.string.account_request_no_server : code == 409 ? R.string.change_number_taken : R.string.account_request_bad_number);
            return;
        }
        this.accountPrefs.preferences.edit().putString(AccountInfo.KEY_COUNTRY_CODE, this.countryCode)
                .putString(AccountInfo.KEY_PHONE, this.phone).commit();
        this.accountPrefs.load();
        // The server goes on serving this connection under the new number.
        XmppConnection connection = XmppConnection.getInstance();
        connection.jid = this.accountPrefs.selfJid;
        if (connection.reader != null) {
            connection.reader.defaultJid = connection.jid;
        }
        // Contacts have no session with the new number: the next message to each starts one.
        connection.keys.deleteAllSessions();
        Log.i("change-number/done " + connection.jid);
        this.resultView.setText(this.appResources.formatString(R.string.change_number_done, new Object[]{"+" + this.countryCode + " " + this.phone}));
    }
}
