package com.lanvedor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import app.chat.block.BlockDialogController;
import app.data.messages.ChatMessageStore;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.BeamMessageCallback;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.ContactInfoClickListener;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.util.TaskExecutor;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import java.util.ArrayList;
import java.util.List;

/**
 * The info screen of one contact (the jid extra): its name, phone number and status, a row that
 * opens the chat with it, and one that blocks it (after a confirmation; the screen then closes) or
 * unblocks it.
 */
public class ContactInfo extends ChatInfoActivity {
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

    /**
     * Lists groups: each one's picture, name, and its members' names (with showHeader).
     */
    public static class ContactAdapter extends BaseAdapter {
        public final Activity activity;
        public final TaskExecutor taskExecutor;
        public final ChatSearchIndex names;
        public final AppResources strings;
        public final ContactStore2 chatStore;
        public final ChatMessageStore.ThumbnailCache thumbnails;
        public final GroupStore groupStore = GroupStore.getInstance();
        public final AccountInfo accountInfo = AccountInfo.getInstance();
        public List<ChatInfo> items;
        public boolean showHeader;

        public ContactAdapter(Activity activity, TaskExecutor taskExecutor, ChatSearchIndex names, AppResources strings,
                              ContactStore2 chatStore, ChatMessageStore.ThumbnailCache thumbnails) {
            this.activity = activity;
            this.taskExecutor = taskExecutor;
            this.names = names;
            this.strings = strings;
            this.chatStore = chatStore;
            this.thumbnails = thumbnails;
        }

        @Override
        public int getCount() {
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : this.activity.getLayoutInflater().inflate(R.layout.chat_info_group_row, parent, false);
            ChatInfo group = this.items.get(position);
            this.thumbnails.load(group, (ImageView) row.findViewById(R.id.chat_info_group_avatar), true);
            ((TextView) row.findViewById(R.id.chat_info_group_name)).setText(this.names.getDisplayName(group));
            TextView members = (TextView) row.findViewById(R.id.chat_info_group_members);
            members.setVisibility(this.showHeader ? View.VISIBLE : View.GONE);
            if (this.showHeader) {
                List<String> memberNames = new ArrayList<>();
                for (GroupParticipant member : this.groupStore.getParticipants((GroupJid) group.jid).getMembers()) {
                    memberNames.add(this.accountInfo.isFiltered(member.jid) ? this.strings.getString(R.string.you)
                            : this.names.getShortName(this.chatStore.getContactInfo(member.jid)));
                }
                members.setText(TextUtils.join(", ", memberNames));
            }
            return row;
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

    @Override
    public UserJid getChatJid() {
        return this.jid;
    }

    public static void open(ChatInfo chat, Activity activity, ActivityOptionsCompat options) {
        Intent intent = new Intent(activity, ContactInfo.class).putExtra(EXTRA_JID, chat.jid.getRawString());
        ContextCompat.startActivity(activity, intent, options == null ? null : options.toBundle());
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
