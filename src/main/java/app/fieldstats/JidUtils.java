package app.fieldstats;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.ui.jid.AccountHolder;
import app.ui.jid.BroadcastJid;
import app.ui.jid.ChatRef;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.InvalidJidException;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe jid tests and conversions. Every test answers false for a null jid.
 */
public final class JidUtils {
    // The app's own service account, which posts statuses and has a verified badge.
    private static final String SERVICE_USER = "0";

    public static boolean areEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean isInvalid(Jid jid) {
        return jid == null;
    }

    public static boolean isGroup(Jid jid) {
        return jid != null && jid.isGroup();
    }

    // Groups and broadcast lists: the chats that have members.
    public static boolean isGroupJid(Jid jid) {
        return jid instanceof ChatRef;
    }

    public static boolean isBroadcastList(Jid jid) {
        return jid instanceof BroadcastJid;
    }

    // Broadcast lists and the status jid.
    public static boolean isBroadcast(Jid jid) {
        return jid != null && jid.isBroadcast();
    }

    public static boolean isStatusJid(Jid jid) {
        return jid instanceof AccountHolder;
    }

    public static boolean isServerJid(Jid jid) {
        return jid != null && jid.isServer();
    }

    public static boolean isDevice(Jid jid) {
        return jid != null && jid.device != 0;
    }

    public static boolean isServiceJid(Jid jid) {
        return jid != null && jid.isUser() && SERVICE_USER.equals(jid.user);
    }

    // Whether a phone number is the service account's.
    public static boolean isSpecial(String phoneNumber) {
        try {
            return isServiceJid(UserJid.get(phoneNumber));
        } catch (InvalidJidException e) {
            return false;
        }
    }

    // Chats whose messages are kept out of the link index and the chat search.
    public static boolean shouldSkipJid(Jid jid) {
        return jid == null || isStatusJid(jid);
    }

    // The same user, whichever of its devices each jid names.
    public static boolean sameUser(Jid a, Jid b) {
        return a != null && b != null && a.isUser() && b.isUser() && a.user.equals(b.user);
    }

    // A device's user; any other jid is returned as it is.
    public static Jid getUser(Jid jid) {
        return jid instanceof ContactJid ? ContactJid.normalize((ContactJid) jid) : jid;
    }

    /**
     * The group's creator, read from the group id "creator-time", or null for an id without a
     * creator.
     */
    public static UserJid getUserJid(GroupJid group) {
        if (group == null) {
            return null;
        }
        int dash = group.user.indexOf('-');
        if (dash < 0) {
            return null;
        }
        try {
            return UserJid.get(group.user.substring(0, dash));
        } catch (InvalidJidException e) {
            return null;
        }
    }

    // "+" and the user's number, or null for a jid that is not a user.
    public static String getPhoneNumber(UserJid jid) {
        return jid != null && jid.isUser() ? "+" + jid.user : null;
    }

    public static String toRawString(Jid jid) {
        return jid == null ? null : jid.getRawString();
    }

    public static ArrayList<String> toRawJids(Collection<? extends Jid> jids) {
        ArrayList<String> raw = new ArrayList<>(jids.size());
        for (Jid jid : jids) {
            raw.add(jid.getRawString());
        }
        return raw;
    }

    public static GroupJid toGroupJid(String raw) throws InvalidJidException {
        GroupJid group = GroupJid.fromJid(ContactJid.parse(raw));
        if (group == null) {
            throw new InvalidJidException("not a group jid: " + raw);
        }
        return group;
    }

    // The strings that are jids of the given class; the others are left out. A null list gives
    // an empty one.
    public static <T extends Jid> List<T> parseJids(Class<T> cls, Collection<String> raws) {
        List<T> jids = new ArrayList<>();
        if (raws != null) {
            for (String raw : raws) {
                ContactJid jid = ContactJid.fromString(raw);
                if (cls.isInstance(jid)) {
                    jids.add(cls.cast(jid));
                }
            }
        }
        return jids;
    }

    /**
     * A content uri that other apps may read the file through, or null when the file lies outside
     * the folders the file provider shares.
     */
    public static Uri getShareUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
