package com.lanvedor;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui.BaseActivity;
import app.ui.BlockManager;
import app.ui.CallSpamFinishCallback;
import app.ui.SpamReportTask;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

/**
 * After a call from someone not in the address book: asks whether to report the caller (the
 * "caller_jid" extra) as spam, blocking them too when checked. The screen closes once the report
 * is done, or at once when the call was no spam.
 */
public class CallSpamActivity extends BaseActivity {
    public static final String SPAM_FLOW = "call";

    public final BlockManager blockManager = BlockManager.getInstance();
    public ChatInfo caller;
    public CheckBox blockCheck;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(this.appResources.getString(R.string.call_spam_title));
        setContentView(R.layout.call_spam);
        this.caller = ContactStore2.getInstance().getContactInfo(UserJid.fromString(getIntent().getStringExtra("caller_jid")));
        String name = this.caller.displayName != null ? this.caller.displayName : this.caller.getPhoneNumber();
        ((TextView) findViewById(R.id.call_spam_message)).setText(this.appResources.formatString(R.string.call_spam_message, new Object[]{name}));
        this.blockCheck = (CheckBox) findViewById(R.id.call_spam_block);
        this.blockCheck.setChecked(!this.caller.blocked);
        this.blockCheck.setVisibility(this.caller.blocked ? View.GONE : View.VISIBLE);
        findViewById(R.id.call_spam_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                ((AsyncTaskRunner) taskExecutor).execute(new SpamReportTask(blockManager, CallSpamActivity.this, caller,
                        blockCheck.getVisibility() == View.VISIBLE && blockCheck.isChecked(), SPAM_FLOW,
                        new CallSpamFinishCallback(CallSpamActivity.this)), new Void[0]);
            }
        });
        findViewById(R.id.call_spam_not_spam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
