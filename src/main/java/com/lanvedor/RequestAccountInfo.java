package com.lanvedor;

import android.os.Bundle;

import app.call.signal.CapabilityEntry;
import app.call.signal.IqNode;
import app.reader.XmppConnection;

/**
 * Asks the server what it keeps of the account and shows it.
 */
public class RequestAccountInfo extends AccountServerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.string.request_account_info, R.string.request_account_info_text, R.string.request_account_info_button, false, 0);
    }

    @Override
    public void onButtonClicked() {
        ask("get", XmppConnection.node("info", null, null, null));
    }

    @Override
    public void onAnswer(IqNode answer) {
        IqNode info = isResult(answer) ? answer.getChild("info") : null;
        if (info == null) {
            showResult(R.string.account_request_no_server);
            return;
        }
        this.resultView.setText(this.appResources.formatString(R.string.request_account_info_report, new Object[]{
                value(info, "jid"), value(info, "about"), value(info, "groups"), value(info, "devices"),
                this.appResources.getString("1".equals(value(info, "2fa")) ? R.string.two_factor_on : R.string.two_factor_off)}));
    }

    public static String value(IqNode node, String name) {
        CapabilityEntry entry = node.getAttribute(name);
        return entry == null ? "" : entry.value;
    }
}
