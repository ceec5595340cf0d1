/*
 * Routes a click to handleEditClick on the activity held by the given SetStatusEditCallback; that
 * activity is read at click time, not at construction.
 */
package app.ui;

import android.view.View;

import com.lanvedor.SetStatusEditCallback;

public final class SetStatusClickListener implements View.OnClickListener {
    private final SetStatusEditCallback listener;

    public SetStatusClickListener(SetStatusEditCallback onClickListener) {
        this.listener = onClickListener;
    }

    public final void onClick(View view) {
        this.listener.activity.handleEditClick();
    }
}
