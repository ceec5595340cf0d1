package com.lanvedor.invites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.R;
import com.lanvedor.util.Log;

import app.conversation.message.types.TemplateMessage;
import app.call.signal.Message2;
import app.core.messages.invite.InviteParams;
import app.fieldstats.JidUtils;
import app.reader.XmppConnection;
import app.search.ChatSearchIndex;
import app.time.Clock;
import app.ui.BaseActivity;
import app.ui.MessageSender;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.ui.message.invite.InviteResult;
import app.velrevo.ContactStore2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Invites to a group those who could not be added: lists them, and send gives each a message in
 * their chat with their invite (the group, its subject, code and expiration).
 */
public class InviteGroupParticipantsActivity extends BaseActivity {
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex names = ChatSearchIndex.getInstance();
    public final Clock clock = Clock.getInstance();
    public GroupJid group;
    public String subject;
    public List<UserJid> invited;
    public List<String> codes;
    public long[] expirations;

    public static Intent createIntent(Context context, InviteResult invite) {
        ArrayList<UserJid> jids = new ArrayList<>(invite.participants.keySet());
        ArrayList<String> codes = new ArrayList<>();
        long[] expirations = new long[jids.size()];
        int i = 0;
        for (Map.Entry<UserJid, InviteParams> entry : invite.participants.entrySet()) {
            codes.add(entry.getValue().code);
            expirations[i++] = entry.getValue().expiration;
        }
        return new Intent(context, InviteGroupParticipantsActivity.class)
                .putExtra("group_jid", invite.group.getRawString())
                .putExtra("subject", invite.subject)
                .putStringArrayListExtra("jids", JidUtils.toRawJids(jids))
                .putStringArrayListExtra("codes", codes)
                .putExtra("expirations", expirations);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.group = GroupJid.fromString(getIntent().getStringExtra("group_jid"));
        this.subject = getIntent().getStringExtra("subject");
        this.invited = JidUtils.parseJids(UserJid.class, getIntent().getStringArrayListExtra("jids"));
        this.codes = getIntent().getStringArrayListExtra("codes");
        this.expirations = getIntent().getLongArrayExtra("expirations");
        if (this.group == null || this.invited.isEmpty()) {
            finish();
            return;
        }
        setTitle(this.appResources.getString(R.string.group_invite_title));
        setContentView(R.layout.invite_group_participants);
        ((TextView) findViewById(R.id.invite_group_text)).setText(
                this.appResources.formatString(R.string.group_invite_text, new Object[]{this.subject}));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (UserJid jid : this.invited) {
            adapter.add(this.names.getDisplayName(this.contactStore.getContactInfo(jid)));
        }
        ((ListView) findViewById(R.id.invite_group_list)).setAdapter(adapter);
        findViewById(R.id.invite_group_send).setOnClickListener(view -> sendInvites());
    }

    /** Each invite goes out as a message of the user's, the one way messages are sent. */
    public void sendInvites() {
        MessageSender sender = XmppConnection.getInstance().sender;
        String text = this.appResources.formatString(R.string.group_invite_message, new Object[]{this.subject});
        for (int i = 0; i < this.invited.size(); i++) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase(Locale.US);
            TemplateMessage invite = new TemplateMessage(new Message2.MessageKey(this.invited.get(i), true, id), this.clock.now(), (byte) 24);
            invite.inviteGroupJid = this.group;
            invite.inviteGroupName = this.subject;
            invite.inviteCode = this.codes.get(i);
            invite.inviteExpiration = this.expirations[i];
            invite.setText(text);
            if (!sender.sendMessage(invite)) {
                Log.w("invite/not sent " + invite.key);
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
