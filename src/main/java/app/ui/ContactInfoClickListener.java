/*
 * Click listener for a contact info row that forwards each click, together with the info screen
 * and the row, to the screen's static row handler.
 */
package app.ui;

import android.view.View;

import com.lanvedor.ContactInfo;

public final class ContactInfoClickListener implements View.OnClickListener {
    private final ContactInfo contactInfo;
    private final ContactInfo.InfoRow row;

    public ContactInfoClickListener(ContactInfo contactInfo, ContactInfo.InfoRow row) {
        this.contactInfo = contactInfo;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        ContactInfo.onRowClicked(contactInfo, row, view);
    }
}
