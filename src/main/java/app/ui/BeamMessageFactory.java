package app.ui;

import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcEvent;

import app.search.ChatSearchIndex;
import app.time.Clock;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What a screen pushes over NFC to a phone held to it: the card (vCard) of the contact it shows
 * (its "jid" extra), or of the own account when it shows none, stamped with the time, and the
 * record that opens this app there.
 */
public class BeamMessageFactory {
    public static final String EXTRA_JID = "jid";

    /** Null when there is no one to push: no contact shown and no own account. */
    public static NdefMessage createMessage(AccountInfo state, Activity activity, Clock clock, NfcEvent event) {
        UserJid jid = UserJid.fromString(activity.getIntent().getStringExtra(EXTRA_JID));
        ChatInfo chat = jid != null ? ContactStore2.getInstance().getContactInfo(jid) : state.me;
        if (chat == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String name = chat == state.me && chat.pushName != null ? chat.pushName : ChatSearchIndex.getInstance().getDisplayName(chat);
        String card = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + name + "\r\nTEL;TYPE=CELL:+" + chat.jid.user
                + "\r\nREV:" + format.format(new Date(clock.now())) + "\r\nEND:VCARD\r\n";
        return new NdefMessage(NdefRecord.createMime("text/vcard", card.getBytes(StandardCharsets.UTF_8)),
                NdefRecord.createApplicationRecord(activity.getPackageName()));
    }
}
