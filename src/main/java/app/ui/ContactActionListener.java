/*
 * Action listener for a blocked-list row that opens the quick contact screen for the row's
 * contact, anchored to the view that was acted on.
 */
package app.ui;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.velrevo.ChatInfo;
import app.util.ActionListener;

import com.lanvedor.BlockList;
import com.lanvedor.QuickContactActivity;

import app.ui.jid.UserJid;

public class ContactActionListener extends ActionListener {
    public final ChatInfo contact;
    public final BlockList.BlockedItem item;

    public ContactActionListener(BlockList.BlockedItem item, ChatInfo contact) {
        super();
        this.item = item;
        this.contact = contact;
    }

    @Override
    public void onAction(View view) {
        // Passes the row's host, the contact's JID read as a user JID, and the transition name of
        // the row's photo view.
        QuickContactActivity.show(item.host, view, contact.getJid(UserJid.class), ViewCompat.getTransitionName(item.photoView));
    }
}
