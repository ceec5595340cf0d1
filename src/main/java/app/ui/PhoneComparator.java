package app.ui;

import com.lanvedor.AddContactResultActivity;

import base.contacts.lookup.phone.data.ContactLookup;

import java.util.Comparator;

public final class PhoneComparator implements Comparator<ContactLookup.ContactEntry> {
    private final String normalizedPhone;

    public PhoneComparator(String normalizedPhone) {
        this.normalizedPhone = normalizedPhone;
    }

    @Override
    public int compare(ContactLookup.ContactEntry lhs, ContactLookup.ContactEntry rhs) {
        return AddContactResultActivity.compareEntries(this.normalizedPhone, lhs, rhs);
    }
}
