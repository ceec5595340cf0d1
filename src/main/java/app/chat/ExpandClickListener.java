/*
 * Action listener that opens the read-more status view to its full text.
 */
package app.chat;

import android.view.View;

import app.util.ActionListener;

public class ExpandClickListener extends ActionListener {
    public final ReadMoreStatusView owner;

    public ExpandClickListener(ReadMoreStatusView owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(View v) {
        // Always expands the view; nothing here collapses it again.
        this.owner.setExpanded(true);
    }
}
