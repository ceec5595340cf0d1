package app.ui;

import android.os.AsyncTask;

import app.call.signal.Message2;
import app.ui.jid.ContactJid;
import app.velrevo.MessageStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A search of a chat's newest messages for a text, off the main thread: the messages whose text
 * holds it, whatever its case. The callback hears of the result on the main thread, and whether
 * anything was found.
 */
public class ConversationQuery extends AsyncTask<Void, Void, ConversationResult> {
    public interface Callback {
        void onConversationResult(ConversationResult result, boolean found);
    }

    public final MessageStore messageStore;
    public final ContactJid jid;
    public final String text;
    public final int limit;
    public final Callback callback;

    public ConversationQuery(MessageStore messageStore, ContactJid jid, String text, int limit, Callback callback) {
        this.messageStore = messageStore;
        this.jid = jid;
        this.text = text;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public ConversationResult doInBackground(Void... params) {
        String wanted = this.text.toLowerCase(Locale.getDefault());
        List<Message2> found = new ArrayList<>();
        for (Message2 message : this.messageStore.getChatMessages(this.jid, this.limit)) {
            String text = message.getText();
            if (text != null && text.toLowerCase(Locale.getDefault()).contains(wanted)) {
                found.add(message);
            }
        }
        return new ConversationResult(this.jid, this.text, found);
    }

    @Override
    public void onPostExecute(ConversationResult result) {
        this.callback.onConversationResult(result, !result.messages.isEmpty());
    }
}
