package com.lanvedor.status.playback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.util.Log;

import java.util.Locale;
import java.util.UUID;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.core.messages.types.SystemMessage;
import app.main.common.BundleKeys;
import app.reader.XmppConnection;
import app.search.ChatSearchIndex;
import app.time.Clock;
import app.ui.MessageSender;
import app.ui.jid.UserJid;
import app.velrevo.ContactStore2;
import app.velrevo.MessageStore;
import d.g.xa.status.StatusReplyRunnable;

/**
 * Replies to a contact's status: the status (its key in the extras, BundleKeys) shows above an
 * entry, and the typed text goes to the contact's chat as the user's message. The send button,
 * or the keyboard's send key, sends it and closes the screen.
 */
public class StatusReplyActivity extends DialogToastActivity {
    public final MessageStore messageStore = MessageStore.getInstance();
    public final MessageSender messageSender = XmppConnection.getInstance().sender;
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final Clock clock = Clock.getInstance();
    public Message2 status;
    public EditText entry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Message2.MessageKey key = BundleKeys.getKey(getIntent().getExtras());
        this.status = key == null ? null : this.messageStore.getMessage(key);
        if (this.status == null || this.status.getSenderJid() == null) {
            Log.w("statusreply/no status " + key);
            finish();
            return;
        }
        setContentView(R.layout.status_reply);
        ((TextView) findViewById(R.id.status_reply_name)).setText(ChatSearchIndex.getInstance().getDisplayName(this.contactStore.getContactInfo(this.status.getSenderJid())));
        ((TextView) findViewById(R.id.status_reply_quote)).setText(this.status instanceof AlbumMessage ? ((AlbumMessage) this.status).caption : this.status.getText());
        this.entry = (EditText) findViewById(R.id.status_reply_entry);
        this.entry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEND) {
                    return false;
                }
                StatusReplyActivity.this.appGlobals.handler.post(new StatusReplyRunnable(StatusReplyActivity.this));
                return true;
            }
        });
        findViewById(R.id.status_reply_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyToStatus();
            }
        });
    }

    /**
     * An empty reply is not sent.
     */
    public void replyToStatus() {
        String text = this.entry.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        UserJid sender = this.status.getSenderJid();
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase(Locale.US);
        SystemMessage reply = new SystemMessage(new Message2.MessageKey(sender, true, id), this.clock.now(), (byte) 0);
        reply.setText(text);
        if (!this.messageSender.sendMessage(reply)) {
            showToast(R.string.request_failed);
            return;
        }
        Log.i("statusreply/sent " + reply.key + " to status " + this.status.key);
        finish();
    }
}
