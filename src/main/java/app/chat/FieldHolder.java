package app.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import android.view.ViewGroup;

import app.ui.ChatPresenter;
import app.ui.MessageObservers;
import app.ui.PresenceManager2;
import app.ui.jid.ContactJid;
import app.velrevo.MessageStore;

import com.lanvedor.R;
import com.lanvedor.util.Log;

import java.io.File;
import java.util.Collections;

/**
 * The chat's entry: its text field and the panel above it that holds a file ready to go. Sending
 * puts the file in the chat as the user's own new message, the entry's text as its caption, and
 * sends it up to the media server and on to the chat.
 * Typing in the field tells the chat that the user is typing.
 */
public class FieldHolder implements TextWatcher {
    public final EditText entry;
    public final ViewGroup panelContainer;
    public final MessageStore messageStore;
    public final MessageObservers observers;
    public final ContactJid jid;
    public ConversationPanel panel;

    public FieldHolder(EditText entry, ViewGroup panelContainer, MessageStore messageStore, MessageObservers observers, ContactJid jid) {
        this.entry = entry;
        this.panelContainer = panelContainer;
        this.messageStore = messageStore;
        this.observers = observers;
        this.jid = jid;
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (text.length() > 0) {
            PresenceManager2.getInstance().sendTyping(this.jid);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    /** The file waits in the panel, in place of any file before it. */
    public void showFile(File file, String mimeType) {
        if (this.panel != null) {
            this.panel.clear();
        }
        this.panel = new ConversationPanel(this.panelContainer, file, mimeType, new ClearFieldListener(this));
        this.panel.view.findViewById(R.id.conversation_panel_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
    }

    public void send() {
        ConversationPanel panel = this.panel;
        if (panel == null) {
            return;
        }
        ChatPresenter presenter = new ChatPresenter(this.jid, Collections.singletonList(panel.file), Collections.singletonList(panel.mimeType));
        presenter.types.put(panel.file, mediaType(panel.mimeType));
        String caption = this.entry.getText().toString().trim();
        presenter.captions.put(panel.file, TextUtils.isEmpty(caption) ? null : caption);
        ChatPresenter.process(presenter);
        Log.i("fieldholder/sent " + panel.file.getName() + " " + panel.mimeType);
        this.entry.setText("");
        panel.clear();
    }

    /** 1 a picture, 3 a video, 2 audio, else 9 a document. */
    public static byte mediaType(String mimeType) {
        if (mimeType == null) {
            return 9;
        }
        if (mimeType.startsWith("image/")) {
            return 1;
        }
        if (mimeType.startsWith("video/")) {
            return 3;
        }
        return (byte) (mimeType.startsWith("audio/") ? 2 : 9);
    }
}
