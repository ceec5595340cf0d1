package com.lanvedor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import app.call.signal.StringPair;
import app.fieldstats.JidUtils;
import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.CreateGroupTask;
import app.ui.GroupInfoAction;
import app.ui.GroupInfoClickListener;
import app.ui.GroupParticipantsStore;
import app.ui.MessageFilter;
import app.ui.chat.ChatManager;
import app.ui.jid.UserJid;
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
    public final GroupParticipantsStore groupParticipants = GroupParticipantsStore.getInstance();
    public final ChatManager chatManager = ChatManager.getInstance();
    public final GroupInfoEditor groupInfoEditor = new GroupInfoEditor(this);
    public final MessageObservers.MessageObserver groupObserver = new GroupObserver(this);

    public static final int REQUEST_ADD_PARTICIPANTS = 1;
    public static final int SUBJECT_DIALOG_ID = 7;

    public static class GroupObserver extends MessageObservers.MessageObserver {
        public final GroupChatInfo info;

        public GroupObserver(GroupChatInfo info) {
            this.info = info;
        }

        @Override
        public void onChatUpdated(ContactJid jid) {
            if (this.info.groupJid.equals(jid)) {
                this.info.appGlobals.handler.post(new GroupChatInfoRefresher(this.info));
            }
        }
    }

    /**
     * The subject editor: a dialog (SUBJECT_DIALOG_ID) whose field open() fills with the group's
     * subject now; OK asks the server for the one typed.
     */
    public static class GroupInfoEditor {
        public final GroupChatInfo info;
        public EditText field;

        public GroupInfoEditor(GroupChatInfo info) {
            this.info = info;
        }

        public Dialog createDialog() {
            this.field = new EditText(this.info);
            this.field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(NewGroup.MAX_SUBJECT)});
            return new AlertDialog.Builder(this.info)
                    .setTitle(this.info.appResources.getString(R.string.group_subject_edit))
                    .setView(this.field)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> save(this.field.getText().toString().trim()))
                    .setNegativeButton(this.info.appResources.getString(R.string.cancel), null)
                    .create();
        }

        public void open(GroupJid group) {
            if (this.field != null) {
                this.field.setText(this.info.chatNames.getDisplayName(this.info.contactStore.getContactInfo(group)));
                this.field.selectAll();
            }
        }

        /** An empty subject, or the one the group has, asks nothing. */
        public void save(String subject) {
            if (subject.isEmpty() || subject.equals(this.info.chat.displayName)) {
                return;
            }
            this.info.change(subject, new ArrayList<UserJid>(), CreateGroupTask.SUBJECT);
        }
    }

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
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            MessageObservers.INSTANCE.onChatUpdated(this.groupJid);
            this.dialogs.hideProgress();
        }
    }

    @Override
    public GroupJid getChatJid() {
        return this.groupJid;
    }

    public static void open(ChatInfo chat, Activity activity, ActivityOptionsCompat options) {
        Intent intent = new Intent(activity, GroupChatInfo.class).putExtra(EXTRA_JID, chat.jid.getRawString());
        ContextCompat.startActivity(activity, intent, options == null ? null : options.toBundle());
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
        findViewById(R.id.group_chat_info_name).setOnClickListener(new GroupInfoClickListener(this));
        findViewById(R.id.group_chat_info_add).setOnClickListener(view -> startActivityForResult(
                AddGroupParticipantsSelector.createIntent(this, this.groupJid), REQUEST_ADD_PARTICIPANTS));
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

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == SUBJECT_DIALOG_ID) {
            return this.groupInfoEditor.createDialog();
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_PARTICIPANTS && resultCode == RESULT_OK && data != null) {
            List<UserJid> added = JidUtils.parseJids(UserJid.class, data.getStringArrayListExtra("contacts"));
            if (!added.isEmpty()) {
                change(this.chat.displayName, added, CreateGroupTask.ADD);
            }
        }
    }

    /** Asks the server for a change to the group (CreateGroupTask's flags), the progress shown meanwhile. */
    public void change(String subject, List<UserJid> participants, int flags) {
        showProgress(0, R.string.group_changing);
        GroupInfoAction action = new GroupInfoAction(this, this.chatManager, this.groupStore, MessageFilter.instance, this.groupJid,
                subject, participants, flags, new StringPair("group_info", this.groupJid.getRawString()));
        action.listener = new GroupChangeListener(this);
        action.run();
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
        findViewById(R.id.group_chat_info_add).setVisibility(this.groupParticipants.isMeAdmin(this.groupJid) ? View.VISIBLE : View.GONE);
    }
}
