/*
 * Contact ordering for the recipients picker that puts contacts already in the selection first and
 * falls back to the base comparator within each group.
 */
package app.ui;

import app.locale.AppResources;
import app.velrevo.ChatInfo;

import com.lanvedor.ContentDistributionRecipientsPickerActivity;

import app.ui.jid.UserJid;
import app.search.ChatSearchIndex;

public class RecipientsComparator extends ContactComparator {
    public final ContentDistributionRecipientsPickerActivity.Selection picker;

    public RecipientsComparator(ContentDistributionRecipientsPickerActivity.ListBuilder host, ChatSearchIndex index, AppResources resources, ContentDistributionRecipientsPickerActivity.Selection picker) {
        super(index, resources);
        this.picker = picker;
    }

    @Override
    public int compare(ChatInfo first, ChatInfo second) {
        // Already selected recipients sort first
        boolean contains = picker.selectedJids.contains(first.getJid(UserJid.class));
        // When both contacts are selected, or neither is, the base ordering decides.
        if (contains == picker.selectedJids.contains(second.getJid(UserJid.class))) {
            return super.compare(first, second);
        }
        int i;
        // Exactly one of the two is selected here: -1 moves first ahead when it is the selected
        // one, and 1 moves second ahead otherwise.
        if (contains) {
            i = -1;
        } else {
            i = 1;
        }
        return i;
    }
}
