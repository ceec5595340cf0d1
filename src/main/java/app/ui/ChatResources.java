package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import d.g.t.AppContext;

/** Display values the chat screens scale by; rebuilt when the configuration changes. */
public class ChatResources {
    public static volatile ChatResources instance;

    public final float scale;

    public ChatResources(Context context) {
        this.scale = context.getResources().getDisplayMetrics().density;
    }

    /** Rebuilds the values from the current configuration. */
    public static void reset() {
        Context context = AppContext.INSTANCE.context;
        if (context != null) {
            instance = new ChatResources(context);
        }
    }

    /** Gives a chat title the medium-weight face the chat screens use for titles. */
    public static void style(TextView textView) {
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
