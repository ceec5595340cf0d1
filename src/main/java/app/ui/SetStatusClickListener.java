package app.ui;

import android.view.View;

import com.lanvedor.SetStatus$2;

/**
 * Forwards clicks to the enclosing activity's edit handler through the anonymous listener's outer
 * reference.
 */
public final class SetStatusClickListener implements View.OnClickListener {
    private final SetStatus$2 listener;

    public SetStatusClickListener(SetStatus$2 onClickListener) {
        this.listener = onClickListener;
    }

    public final void onClick(View view) {
        this.listener.this$0.handleEditClick();
    }
}
