package base.contacts.lookup.phone.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.locale.AppResources;
import app.ui.jid.UserJid;
import app.ui.system.ContactsStore;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

import java.util.ArrayList;
import java.util.List;

/**
 * An address book contact as its lookup uri names it: the contact (null when the address book no
 * longer has it), its name, and its phone numbers, each with its kind and the account kept here for
 * the number (null when there is none).
 */
public class ContactLookup {
    public ChatInfo.PhoneContact contact;
    public Title title = new Title(null);
    public List<ContactEntry> entries;

    public static class Title {
        public final String name;

        public Title(String name) {
            this.name = name;
        }
    }

    public static class ContactEntry {
        public UserJid jid;
        /** The number as the address book has it. */
        public String name;
        /** The number's kind, such as "Mobile". */
        public String subtitle;
    }

    public static ContactLookup lookup(Context context, ContactStore2 chats, ContactsStore contacts, AppResources strings, Uri uri) {
        ContactLookup lookup = new ContactLookup();
        ContentResolver resolver = contacts.getResolver();
        Uri contactUri = uri == null ? null : ContactsContract.Contacts.lookupContact(resolver, uri);
        if (contactUri == null) {
            return lookup;
        }
        try (Cursor cursor = resolver.query(contactUri, new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return lookup;
            }
            lookup.contact = new ChatInfo.PhoneContact(cursor.getLong(0), cursor.getString(1));
            lookup.title = new Title(cursor.getString(2));
        }
        lookup.entries = new ArrayList<>();
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.LABEL},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{Long.toString(lookup.contact.id)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContactEntry entry = new ContactEntry();
                entry.name = cursor.getString(0);
                entry.subtitle = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), cursor.getInt(1),
                        cursor.getString(2)).toString();
                entry.jid = findAccount(chats, entry.name);
                lookup.entries.add(entry);
            }
        }
        return lookup;
    }

    /** The registered account kept here whose number is the given one, with or without its country code. */
    public static UserJid findAccount(ContactStore2 chats, String number) {
        String digits = c.a.f.AppHelpers.digitsOf(number);
        if (digits == null || digits.isEmpty()) {
            return null;
        }
        for (ChatInfo chat : chats.getAll()) {
            UserJid jid = chat.getJid(UserJid.class);
            if (jid != null && chat.isRegistered && (jid.user.endsWith(digits) || digits.endsWith(jid.user))) {
                return jid;
            }
        }
        return null;
    }
}
