/*
 * A dialog click listener that forwards the chosen item index to the static
 * ConversationRowDialogFragment.onItemSelected. Along with the index it passes the dialog
 * fragment, item list and contact jid captured at creation, and that handler decides what each
 * index does.
 */
package app.conversation.rows;

import android.content.DialogInterface;

import com.lanvedor.conversationrow.ConversationRow;

import app.ui.jid.ContactJid;

import java.util.List;

public final class RowDialogClickListener implements DialogInterface.OnClickListener {
    private final ConversationRow.ConversationRowDialogFragment row;
    private final List items;
    private final ContactJid message;

    public RowDialogClickListener(ConversationRow.ConversationRowDialogFragment conversationRowDialogFragment, List list, ContactJid contactJid) {
        this.row = conversationRowDialogFragment;
        this.items = list;
        this.message = contactJid;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ConversationRow.ConversationRowDialogFragment.onItemSelected(this.row, this.items, this.message, dialogInterface, i);
    }
}
