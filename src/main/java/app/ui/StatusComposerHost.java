package app.ui;

import android.text.TextWatcher;

/** A text watcher that only hears of the text after each change. */
public abstract class StatusComposerHost implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
