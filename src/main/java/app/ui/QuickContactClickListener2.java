/*
 * Opens the info screen that fits the quick contact's kind (group, broadcast list or single
 * contact), then dismisses the quick contact activity.
 */
package app.ui;

import android.view.View;

import com.lanvedor.ContactInfo;
import com.lanvedor.GroupChatInfo;
import com.lanvedor.ListChatInfo;
import com.lanvedor.QuickContactActivity;

public final class QuickContactClickListener2 implements View.OnClickListener {
    private final QuickContactActivity activity;

    public QuickContactClickListener2(QuickContactActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        QuickContactActivity activity = this.activity;
        if (activity.contact.isGroup()) {
            GroupChatInfo.open(activity.contact, activity, null);
        } else if (activity.contact.isBroadcastList()) {
            ListChatInfo.open(activity.contact, activity, null);
        } else {
            ContactInfo.open(activity.contact, activity, null);
        }
        // Dismissal runs after whichever screen was opened; a contact that is neither a group nor
        // a broadcast list goes to ContactInfo.
        activity.dismiss(false);
    }
}
