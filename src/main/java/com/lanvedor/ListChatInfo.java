package com.lanvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import app.search.ChatSearchIndex;
import app.ui.ListChatInfoLayoutListener;
import app.ui.jid.BroadcastJid;
import app.ui.jid.ContactJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import java.util.List;

/**
 * The info screen of one broadcast list (the jid extra): its name, how many recipients it has, and
 * who they are.
 */
public class ListChatInfo extends ChatInfoActivity {
    public static final String EXTRA_JID = "jid";

    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public final GroupStore groupStore = GroupStore.getInstance();
    public BroadcastJid jid;

    @Override
    public BroadcastJid getChatJid() {
        return this.jid;
    }

    public static void open(ChatInfo chat, Activity activity, ActivityOptionsCompat options) {
        Intent intent = new Intent(activity, ListChatInfo.class).putExtra(EXTRA_JID, chat.jid.getRawString());
        ContextCompat.startActivity(activity, intent, options == null ? null : options.toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContactJid jid = ContactJid.fromString(getIntent().getStringExtra(EXTRA_JID));
        if (!(jid instanceof BroadcastJid)) {
            finish();
            return;
        }
        this.jid = (BroadcastJid) jid;
        setContentView(R.layout.list_chat_info);
        findViewById(R.id.media_card).getViewTreeObserver().addOnGlobalLayoutListener(new ListChatInfoLayoutListener(this));
        String name = this.chatNames.getDisplayName(this.contactStore.getContactInfo(jid));
        setTitle(name);
        ((TextView) findViewById(R.id.list_chat_info_name)).setText(name);
        List<GroupParticipant> recipients = this.groupStore.getParticipants((BroadcastJid) jid).getMembers();
        ((TextView) findViewById(R.id.list_chat_info_count)).setText(
                this.appResources.getQuantityString(R.plurals.recipients_count, recipients.size(), new Object[]{recipients.size()}));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (GroupParticipant recipient : recipients) {
            adapter.add(this.chatNames.getDisplayName(this.contactStore.getContactInfo(recipient.jid)));
        }
        ((ListView) findViewById(R.id.list_chat_info_recipients)).setAdapter(adapter);
    }

    /** The media card shows the pictures that fit its width as laid out now. */
    public void updateLayout() {
        this.mediaCard.fitItems();
    }
}
