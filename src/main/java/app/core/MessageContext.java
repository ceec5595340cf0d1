package app.core;

import android.app.Activity;

/** The screen a message shows on. */
public class MessageContext {
    public final Activity activity;

    public MessageContext(Activity activity) {
        this.activity = activity;
    }
}
