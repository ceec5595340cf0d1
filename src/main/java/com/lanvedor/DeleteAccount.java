package com.lanvedor;

import android.content.Intent;
import android.os.Bundle;

import app.call.signal.IqNode;
import app.reader.XmppConnection;
import app.ui.AccountInfo;

import com.lanvedor.util.Log;

/**
 * Deletes the account once the user typed its number: the server drops the account, the app
 * forgets it and goes back to its start.
 */
public class DeleteAccount extends AccountServerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.string.delete_account, R.string.delete_account_text, R.string.delete_account, true, R.string.phone_number);
    }

    @Override
    public void onButtonClicked() {
        AccountInfo account = this.accountPrefs;
        if (account.selfJid == null || !typedNumber().equals(account.selfJid.user)) {
            showResult(R.string.delete_account_wrong_number);
            return;
        }
        ask("set", XmppConnection.node("delete", new String[]{"jid", account.selfJid.getRawString()}, null, null));
    }

    @Override
    public void onAnswer(IqNode answer) {
        if (!isResult(answer)) {
            showResult(answer == null ? R.string.account_request_no_server : R.string.delete_account_wrong_number);
            return;
        }
        Log.i("delete-account/done " + this.accountPrefs.selfJid);
        this.accountPrefs.preferences.edit().remove(AccountInfo.KEY_COUNTRY_CODE).remove(AccountInfo.KEY_PHONE)
                .remove(AccountInfo.KEY_PUSH_NAME).remove(AccountInfo.KEY_STATUS).commit();
        this.accountPrefs.load();
        XmppConnection.getInstance().close();
        startActivity(new Intent(this, Main.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
