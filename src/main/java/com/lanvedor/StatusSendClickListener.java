package com.lanvedor;

import android.view.View;

import app.ui.StatusComposerRunnable;

/**
 * The composer's send button: posts the typed text on the main thread.
 */
public class StatusSendClickListener implements View.OnClickListener {
    public final TextStatusComposerActivity activity;

    public StatusSendClickListener(TextStatusComposerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.appGlobals.handler.post(new StatusComposerRunnable(this, this.activity.entry.getText().toString()));
    }
}
