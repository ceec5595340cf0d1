package com.lanvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.GroupChatInfoRefresher;
import app.ui.LoadingDialog;
import app.ui.MessageObservers;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import java.util.ArrayList;
import java.util.List;

/**
 * The info screen of one group (the jid extra): its name, how many take part, and who, the
 * admins marked. It refreshes when the group changes.
 */
public class GroupChatInfo extends ChatInfoActivity {
    public static final String EXTRA_JID = "jid";

    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public final GroupStore groupStore = GroupStore.getInstance();
    public final AccountInfo accountInfo = AccountInfo.getInstance();
    public final MessageObservers messageObservers = MessageObservers.INSTANCE;
    public GroupJid groupJid;
    public ChatInfo chat;
    public ArrayAdapter<String> participantsAdapter;
    public final MessageObservers.MessageObserver groupObserver = new MessageObservers.MessageObserver() {
        @Override
        public void onChatUpdated(ContactJid jid) {
            if (groupJid.equals(jid)) {
                appGlobals.handler.post(new GroupChatInfoRefresher(GroupChatInfo.this));
            }
        }
    };

    /**
     * Leaves the group: the own account is taken out of its stored participants off the main
     * thread, and the progress dialog the caller showed is hidden when that is done.
     */
    public static class ParticipantsTask extends AsyncTask<Void, Void, Void> {
        public final LoadingDialog dialogs;
        public final GroupStore groupStore;
        public final GroupJid groupJid;

        public ParticipantsTask(LoadingDialog dialogs, GroupStore groupStore, GroupJid groupJid) {
            this.dialogs = dialogs;
            this.groupStore = groupStore;
            this.groupJid = groupJid;
        }

        @Override
        protected Void doInBackground(Void... params) {
            AccountInfo account = AccountInfo.getInstance();
            List<GroupParticipant> left = new ArrayList<>();
            for (GroupParticipant member : this.groupStore.getParticipants(this.groupJid).getMembers()) {
                if (!account.isFiltered(member.jid)) {
                    left.add(member);
                }
            }
            this.groupStore.setParticipants(this.groupJid, left);
            MessageObservers.INSTANCE.onChatUpdated(this.groupJid);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            this.dialogs.hideProgress();
        }
    }

    @Override
    public GroupJid getChatJid() {
        return this.groupJid;
    }

    public static void open(ChatInfo chat, Activity activity, c.f.a.d_2 options) {
        Intent intent = new Intent(activity, GroupChatInfo.class).putExtra(EXTRA_JID, chat.jid.getRawString());
        c.f.b.a_2.a(activity, intent, options == null ? null : options.a());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.groupJid = GroupJid.fromString(getIntent().getStringExtra(EXTRA_JID));
        if (this.groupJid == null) {
            finish();
            return;
        }
        setContentView(R.layout.group_chat_info);
        this.participantsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.group_chat_info_participants)).setAdapter(this.participantsAdapter);
        refresh();
        this.messageObservers.register(this.groupObserver);
    }

    @Override
    public void onDestroy() {
        this.messageObservers.unregister(this.groupObserver);
        super.onDestroy();
    }

    /** Shows the group as it is stored now. */
    public void refresh() {
        this.chat = this.contactStore.getContactInfo(this.groupJid);
        String name = this.chatNames.getDisplayName(this.chat);
        setTitle(name);
        ((TextView) findViewById(R.id.group_chat_info_name)).setText(name);
        List<GroupParticipant> members = this.groupStore.getParticipants(this.groupJid).getMembers();
        ((TextView) findViewById(R.id.group_chat_info_count)).setText(
                this.appResources.getQuantityString(R.plurals.participants_count, members.size(), new Object[]{members.size()}));
        List<String> rows = new ArrayList<>();
        for (GroupParticipant member : members) {
            String row = this.accountInfo.isFiltered(member.jid) ? this.appResources.getString(R.string.you)
                    : this.chatNames.getDisplayName(this.contactStore.getContactInfo(member.jid));
            if (member.admin) {
                row = this.appResources.formatString(R.string.group_admin_row, new Object[]{row});
            }
            rows.add(row);
        }
        this.participantsAdapter.clear();
        this.participantsAdapter.addAll(rows);
    }
}
