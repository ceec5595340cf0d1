package app.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The badge beside a chat header's name: shown at presence 1 (a verified account), hidden at 0. */
public class PresenceIndicator extends ImageView {
    public PresenceIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPresence(int presence) {
        setVisibility(presence == 1 ? VISIBLE : GONE);
    }
}
