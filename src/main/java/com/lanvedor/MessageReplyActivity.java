package com.lanvedor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvedor.util.Log;

import app.call.signal.Message2;
import app.core.messages.types.SystemMessage;
import app.reader.XmppConnection;
import app.search.ChatSearchIndex;
import app.ui.BaseActivity;
import app.ui.MessageSender;
import app.ui.ReplyActivityListener;
import app.ui.ReplyCallback;
import app.ui.ReplyDialogListener;
import app.ui.ReplyEditorActionListener;
import app.ui.jid.ContactJid;
import app.ui.reply.ReplyItem;
import app.ui.reply.ReplyItemListener;
import app.ui.reply.ReplyMessages;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

import java.util.Locale;
import java.util.UUID;

/**
 * The quick reply screen: a text to one chat, typed or chosen from the quick replies, sent
 * without opening the conversation. The chat comes as the raw jid in the extra "jid". A reply to
 * a blocked contact asks first whether to unblock it.
 */
public class MessageReplyActivity extends BaseActivity {
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final MessageSender messageSender = XmppConnection.getInstance().sender;
    public final ReplyItemListener itemListener = new ReplyActivityListener(this);
    public ChatInfo chatInfo;
    public EditText entry;
    public LinearLayout replyList;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ContactJid jid = ContactJid.fromString(getIntent().getStringExtra("jid"));
        if (jid == null) {
            Log.w("messagereply/no chat");
            finish();
            return;
        }
        this.chatInfo = this.contactStore.getContactInfo(jid);
        setContentView(R.layout.message_reply);
        ((TextView) findViewById(R.id.reply_title)).setText(ChatSearchIndex.getInstance().getDisplayName(this.chatInfo));
        this.entry = (EditText) findViewById(R.id.reply_entry);
        this.entry.setOnEditorActionListener(new ReplyEditorActionListener(this));
        this.replyList = (LinearLayout) findViewById(R.id.reply_list);
        new ReplyMessages(getResources()).load(new ReplyCallback(this));
    }

    /** Adds a row for the quick reply; tapping it puts its text in the entry. */
    public void handleReplyItem(ReplyItem item) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.message_reply_item, this.replyList, false);
        row.setText(item.text);
        row.setOnClickListener(view -> this.itemListener.onReply(item));
        this.replyList.addView(row);
    }

    public void onReplyItemSelected(ReplyItem reply) {
        this.entry.setText(reply.text);
        this.entry.setSelection(reply.text.length());
    }

    /**
     * Sends the entry's text to the chat and closes the screen. A blocked contact gets the text
     * only once the user has agreed to unblock it (unblocked).
     */
    public void sendReply(boolean unblocked) {
        String text = this.entry.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (this.chatInfo.blocked && !unblocked) {
            new AlertDialog.Builder(this)
                    .setMessage(this.appResources.formatString(R.string.reply_unblock_to_send, new Object[]{ChatSearchIndex.getInstance().getDisplayName(this.chatInfo)}))
                    .setPositiveButton(R.string.unblock, new ReplyDialogListener(this, this.chatInfo))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }
        ContactJid jid = this.chatInfo.getJid(ContactJid.class);
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase(Locale.US);
        SystemMessage message = new SystemMessage(new Message2.MessageKey(jid, true, id), System.currentTimeMillis(), (byte) 0);
        message.setText(text);
        if (!this.messageSender.sendMessage(message)) {
            showToast(R.string.request_failed);
            return;
        }
        Log.i("messagereply/sent " + message.key);
        finish();
    }

    /** The unblock question's answer: a yes unblocks the contact and sends the reply. */
    public static void onReplyDialogClick(MessageReplyActivity activity, ChatInfo target, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            target.blocked = false;
            activity.contactStore.save(target);
            activity.sendReply(true);
        }
    }
}
