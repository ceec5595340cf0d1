package com.lanvedor;

import android.os.Bundle;
import android.widget.EditText;

import app.reader.XmppConnection;
import app.ui.MessageSender;

/**
 * Writes a text status: the typed text is posted as the user's own status, and the screen closes
 * with RESULT_OK once it is stored.
 */
public class TextStatusComposerActivity extends DialogToastActivity {
    public final MessageSender statusManager = XmppConnection.getInstance().sender;
    public EditText entry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.text_status_composer_title));
        setContentView(R.layout.text_status_composer);
        this.entry = (EditText) findViewById(R.id.text_status_entry);
        findViewById(R.id.text_status_send).setOnClickListener(new StatusSendClickListener(this));
    }
}
