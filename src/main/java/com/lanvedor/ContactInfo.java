package com.lanvedor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.block.BlockDialogController;
import app.search.ChatSearchIndex;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.BaseActivity;
import app.ui.BeamMessageCallback;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.ContactInfoClickListener;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

import java.util.ArrayList;
import java.util.List;

/**
 * The info screen of one contact (the jid extra): its name, phone number and status, a row that
 * opens the chat with it, and one that blocks it (after a confirmation; the screen then closes) or
 * unblocks it.
 */
public class ContactInfo extends BaseActivity {
    public static final String EXTRA_JID = "jid";

    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public final BlockStore blockStore = BlockStore.getInstance();
    public UserJid jid;
    public ChatInfo contact;
    public LinearLayout rowsView;
    public BlockDialogController blockDialogController;
    public LoadTask loadTask;

    /** A row of the screen: what it shows, and what a tap on it does. */
    public static class InfoRow {
        public static final int ACTION_NONE = 0;
        public static final int ACTION_MESSAGE = 1;
        public static final int ACTION_BLOCK = 2;
        public static final int ACTION_UNBLOCK = 3;

        public final String title;
        public final String value;
        public final int action;

        public InfoRow(String title, String value, int action) {
            this.title = title;
            this.value = value;
            this.action = action;
        }
    }

    /** Reads the contact off the main thread, then shows it. */
    public static class LoadTask extends AsyncTask<Void, Void, ChatInfo> {
        public final ContactInfo activity;

        public LoadTask(ContactInfo activity) {
            this.activity = activity;
        }

        @Override
        protected ChatInfo doInBackground(Void... params) {
            return this.activity.contactStore.getContactInfo(this.activity.jid);
        }

        @Override
        protected void onPostExecute(ChatInfo contact) {
            if (!this.activity.isFinishing()) {
                this.activity.contact = contact;
                this.activity.showContact();
            }
        }
    }

    public static void open(ChatInfo chat, Activity activity, c.f.a.d_2 options) {
        Intent intent = new Intent(activity, ContactInfo.class).putExtra(EXTRA_JID, chat.jid.getRawString());
        c.f.b.a_2.a(activity, intent, options == null ? null : options.a());
    }

    public static void onRowClicked(ContactInfo contactInfo, InfoRow row, View view) {
        switch (row.action) {
            case InfoRow.ACTION_MESSAGE:
                contactInfo.startActivity(Conversation.createIntent(contactInfo, contactInfo.jid));
                break;
            case InfoRow.ACTION_BLOCK:
                contactInfo.blockDialogController.confirmBlock(contactInfo.contact);
                break;
            case InfoRow.ACTION_UNBLOCK:
                contactInfo.blockStore.updateBlockState(contactInfo.jid, false, true);
                contactInfo.showContact();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.jid = UserJid.fromString(getIntent().getStringExtra(EXTRA_JID));
        if (this.jid == null) {
            finish();
            return;
        }
        setContentView(R.layout.contact_info);
        this.rowsView = (LinearLayout) findViewById(R.id.contact_info_rows);
        this.blockDialogController = new BlockDialogController(this, this.appGlobals, this.appResources, this.taskExecutor,
                this.blockStore, BlockManager.getInstance(), this, null, null);
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(this);
        if (nfc != null) {
            nfc.setNdefPushMessageCallback(new BeamMessageCallback(AccountInfo.getInstance(), this, Clock.getInstance()), this);
        }
        this.loadTask = new LoadTask(this);
        ((app.util.AsyncTaskRunner) this.taskExecutor).execute(this.loadTask);
    }

    @Override
    public void onDestroy() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        super.onDestroy();
    }

    public void showContact() {
        String name = this.chatNames.getDisplayName(this.contact);
        setTitle(name);
        ((TextView) findViewById(R.id.contact_info_name)).setText(name);
        List<InfoRow> rows = new ArrayList<>();
        String number = this.contact.getPhoneNumber();
        if (number != null) {
            rows.add(new InfoRow(this.appResources.getString(R.string.message), number, InfoRow.ACTION_MESSAGE));
        }
        rows.add(new InfoRow(this.appResources.getString(R.string.contact_info_about), this.chatNames.getStatusText(this.contact), InfoRow.ACTION_NONE));
        if (this.contact.blocked) {
            rows.add(new InfoRow(this.appResources.getString(R.string.unblock), null, InfoRow.ACTION_UNBLOCK));
        } else {
            rows.add(new InfoRow(this.appResources.getString(R.string.block), null, InfoRow.ACTION_BLOCK));
        }
        this.rowsView.removeAllViews();
        for (InfoRow row : rows) {
            View view = getLayoutInflater().inflate(R.layout.contact_info_row, this.rowsView, false);
            ((TextView) view.findViewById(R.id.contact_info_row_title)).setText(row.title);
            TextView value = (TextView) view.findViewById(R.id.contact_info_row_value);
            value.setText(row.value);
            value.setVisibility(row.value == null ? View.GONE : View.VISIBLE);
            view.setOnClickListener(new ContactInfoClickListener(this, row));
            this.rowsView.addView(view);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == BlockDialogController.BLOCK_DIALOG_ID) {
            return this.blockDialogController.createBlockDialog();
        }
        return super.onCreateDialog(id);
    }
}
