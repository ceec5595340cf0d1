/*
 * Click listener for a phone contact entry that asks the adapter's owner to select the held
 * contact.
 */
package app.ui;

import android.view.View;

import com.lanvedor.PhoneContactsSelector;

public final class ContactSelectClickListener implements View.OnClickListener {
    private final PhoneContactsSelector.ContactsAdapter adapter;
    private final PhoneContactsSelector.Contact contact;

    public ContactSelectClickListener(PhoneContactsSelector.ContactsAdapter adapter, PhoneContactsSelector.Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public final void onClick(View view) {
        PhoneContactsSelector.ContactsAdapter adapter = this.adapter;
        PhoneContactsSelector.Contact contact = this.contact;
        // A contact that is not marked selectable ignores the click entirely, and nothing reaches
        // the owner.
        if (contact.selectable) {
            adapter.owner.selectContact(contact);
        }
    }
}
