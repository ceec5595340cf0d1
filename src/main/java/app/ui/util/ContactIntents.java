package app.ui.util;

import android.content.Intent;
import android.provider.ContactsContract;

/** Intents of the phone's contacts app. */
public class ContactIntents {
    /**
     * Opens the contacts app's new-contact form with the number (and the name, when there is one)
     * filled in; the form returns to the caller once saved, with the new contact's Uri.
     */
    public static Intent createInsertContactIntent(String phoneNumber, String name) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        if (name != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        intent.putExtra("finishActivityOnSaveCompleted", true);
        return intent;
    }
}
