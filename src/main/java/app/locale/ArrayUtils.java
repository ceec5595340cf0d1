package app.locale;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

import androidx.appcompat.app.AlertDialog;

import com.lanvedor.Conversation;
import com.lanvedor.R;

import app.core.SystemServices;
import app.search.ChatSearchIndex;
import app.ui.util.SpanProcessor;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The chat screens' helpers: a picker among some contacts, and the links of a text. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Lets the user pick one of the contacts (by name, in name order when sorted) and opens the
     * chat with the one picked. A null title gives the picker its usual one.
     */
    public static void openContactPicker(ContactStore2 contacts, List<UserJid> jids, String title, final Activity activity, boolean sorted) {
        ChatSearchIndex names = ChatSearchIndex.getInstance();
        final List<ChatInfo> chats = new ArrayList<>();
        for (UserJid jid : jids) {
            chats.add(contacts.getContactInfo(jid));
        }
        if (sorted) {
            Collections.sort(chats, new Comparator<ChatInfo>() {
                @Override
                public int compare(ChatInfo a, ChatInfo b) {
                    return names.getDisplayName(a).compareToIgnoreCase(names.getDisplayName(b));
                }
            });
        }
        String[] items = new String[chats.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = names.getDisplayName(chats.get(i));
        }
        new AlertDialog.Builder(activity)
                .setTitle(title != null ? title : activity.getString(R.string.pick_contact))
                .setItems(items, (dialog, which) -> activity.startActivity(Conversation.createIntent(activity, chats.get(which).jid)))
                .show();
    }

    /** The text with its web addresses, e-mail addresses and phone numbers made links. */
    public static CharSequence linkify(Context context, SystemServices systemServices, CharSequence text) {
        Spannable spannable = new SpannableStringBuilder(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        SpanProcessor.process(spannable);
        return spannable;
    }
}
