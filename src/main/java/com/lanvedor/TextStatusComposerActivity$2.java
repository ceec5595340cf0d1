package com.lanvedor;

import android.view.View;

import app.ui.StatusComposerRunnable;

/**
 * The composer's send button: posts the typed text on the main thread.
 */
public class TextStatusComposerActivity$2 implements View.OnClickListener {
    public final TextStatusComposerActivity this$0;

    public TextStatusComposerActivity$2(TextStatusComposerActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        this.this$0.appGlobals.handler.post(new StatusComposerRunnable(this, this.this$0.entry.getText().toString()));
    }
}
