package app.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.appcompat.app.AlertDialog;

import com.lanvedor.R;
import com.lanvedor.util.Log;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.LoadingDialog;
import app.ui.MessageObservers;
import app.ui.jid.ContactJid;
import app.util.TaskExecutor;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.DbTransaction;
import app.velrevo.MessageStore;

import java.util.Date;
import java.util.List;

/**
 * The actions a chat's menu runs on the chat: archiving it, clearing its messages, and exporting
 * them as text (with or without the names of its media files) to another app.
 */
public class ChatActionHandler {
    /** The id of the screen's dialog that asks whether an export takes the media along. */
    public static final int EXPORT_DIALOG_ID = 10;
    /** The newest messages an export takes. */
    public static final int EXPORT_LIMIT = 10000;

    public final AppResources strings;
    public final AppGlobals globals;
    public final TaskExecutor executor;
    public final MessageStore messageStore;
    public final ContactStore2 contacts;
    public final ChatSearchIndex names;
    public final AccountInfo account;
    public final MessageObservers observers;
    public final ContactJid chatJid;
    public final IntentLauncher intentLauncher = new IntentLauncher();

    public ChatActionHandler(AppResources strings, AppGlobals globals, TaskExecutor executor, MessageStore messageStore, ContactStore2 contacts, ChatSearchIndex names, AccountInfo account, MessageObservers observers, ContactJid chatJid) {
        this.strings = strings;
        this.globals = globals;
        this.executor = executor;
        this.messageStore = messageStore;
        this.contacts = contacts;
        this.names = names;
        this.account = account;
        this.observers = observers;
        this.chatJid = chatJid;
    }

    /** Starts an export's intent in a chooser; a message dialog says so when no app takes it. */
    public static class IntentLauncher {
        public void launch(Intent intent, Context context, LoadingDialog dialog, String title, boolean newTask) {
            Intent chooser = Intent.createChooser(intent, title);
            if (newTask) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                Log.w("chataction/launch/no-activity " + intent.getAction());
                dialog.showMessageDialog(R.string.activity_not_found);
            }
        }
    }

    /** Deletes the chat's messages. */
    public void clearChat() {
        Log.i("chataction/clear " + this.chatJid);
        String[] args = new String[]{this.chatJid.getRawString()};
        try (DbTransaction tx = this.messageStore.dbHelper.beginTransaction()) {
            tx.db.delete("messages_fts", "docid IN (SELECT _id FROM messages WHERE key_remote_jid = ?)", args);
            tx.db.delete("message_fts", "docid IN (SELECT _id FROM messages WHERE key_remote_jid = ?)", args);
            tx.db.delete("messages", "key_remote_jid = ?", args);
        }
        this.observers.onChatUpdated(this.chatJid);
    }

    /** Marks every message of the chat as read. */
    public void clearUnread() {
        String raw = this.chatJid.getRawString();
        try (DbTransaction tx = this.messageStore.dbHelper.beginTransaction()) {
            tx.db.execSql("UPDATE chat SET last_read_message_row_id = (SELECT IFNULL(MAX(_id), 0) FROM messages WHERE key_remote_jid = ?) WHERE raw_string_jid = ?",
                    new Object[]{raw, raw});
        }
        this.observers.onChatUpdated(this.chatJid);
    }

    /** Puts the chat among the archived chats, or takes it out of them. */
    public void setArchived(ChatInfo chat, boolean archived) {
        Log.i("chataction/archive " + chat.jid + " " + archived);
        ContentValues values = new ContentValues();
        values.put("hidden", archived ? 1 : 0);
        ContactJid jid = (ContactJid) chat.jid;
        this.messageStore.writeChat(jid, null, values);
        this.observers.onChatUpdated(jid);
    }

    /** The dialog asking whether the export takes the chat's media along; both answers export. */
    public Dialog createExportDialog(Activity activity, LoadingDialog dialog, ChatInfo chat) {
        return new AlertDialog.Builder(activity)
                .setMessage(this.strings.getString(R.string.export_chat_media_question))
                .setPositiveButton(this.strings.getString(R.string.export_chat_with_media), new PositiveDialogListener(this, activity, dialog, chat))
                .setNegativeButton(this.strings.getString(R.string.export_chat_without_media), new NegativeDialogListener(this, activity, dialog, chat))
                .create();
    }

    /** Exports the chat off the main thread behind a progress dialog. */
    public void performAction(Activity activity, LoadingDialog dialog, ChatInfo chat, boolean withMedia) {
        dialog.showProgress(0, R.string.please_wait);
        this.executor.execute(new GroupActionRunnable(this, chat, withMedia, activity, dialog));
    }

    /** Writes the chat's messages as text and hands the share intent to the main thread. */
    public static void runAction(ChatActionHandler owner, ChatInfo chat, boolean withMedia, Context context, LoadingDialog dialog) {
        String chatName = owner.names.getDisplayName(chat);
        List<Message2> messages = owner.messageStore.getChatMessages((ContactJid) chat.jid, EXPORT_LIMIT);
        StringBuilder text = new StringBuilder();
        for (Message2 message : messages) {
            text.append(DateFormat.format("yyyy-MM-dd HH:mm", new Date(message.timestamp)))
                    .append(" - ").append(owner.getSenderName(message, chatName)).append(": ")
                    .append(getExportText(owner, message, withMedia)).append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, owner.strings.formatString(R.string.export_chat_subject, new Object[]{chatName}));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        owner.globals.handler.post(new LaunchIntentRunnable(owner, dialog, intent, context));
    }

    private String getSenderName(Message2 message, String chatName) {
        if (message.key.fromMe) {
            ChatInfo me = this.account.me;
            return me != null && !TextUtils.isEmpty(me.pushName) ? me.pushName : this.strings.getString(R.string.you);
        }
        if (message.senderJid != null) {
            return this.names.getDisplayName(this.contacts.getContactInfo(message.senderJid));
        }
        return chatName;
    }

    // A media message by its file name and caption when the media goes along, else as left out.
    private static String getExportText(ChatActionHandler owner, Message2 message, boolean withMedia) {
        if (message instanceof AlbumMessage) {
            AlbumMessage media = (AlbumMessage) message;
            String name = withMedia && media.fileName != null ? media.fileName : owner.strings.getString(R.string.export_media_omitted);
            return TextUtils.isEmpty(media.caption) ? name : name + " " + media.caption;
        }
        String text = message.getText();
        return text == null ? "" : text;
    }
}
