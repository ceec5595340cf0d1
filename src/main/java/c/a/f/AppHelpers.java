package c.a.f;

import android.os.Message;

import app.core.groupinvite.GroupPhotoCallback;
import app.core.groupinvite.InviteLookupCallback;
import app.core.messages.invite.InviteParams;
import app.reader.InviteRequest;
import app.ui.core.ClockSource;
import app.ui.jid.Jid;

/**
 * The app's small shared helpers: numbers read from text and bytes, the typing notice sent to a
 * chat, the questions about a group invite, and the media downloaded unasked.
 */
public final class AppHelpers {
    /**
     * Reads the bytes as one unsigned big-endian number, e.g. {0x01, 0x02} gives 258.
     */
    public static int bigEndianValue(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /**
     * The decimal number in str, or defaultValue when str is null or not a number.
     */
    public static int parseInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Only the digits of str, e.g. "+1 (555) 123-4567" gives "15551234567"; null stays null.
     */
    public static String digitsOf(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /**
     * The request that tells jid the user is composing: media 0 is typing, 1 recording audio. It
     * pairs with arg1 5, the pause that ends it.
     */
    public static Message composingRequest(Jid jid, int media) {
        return Message.obtain(null, 0, 4, media, jid);
    }

    /**
     * The request that asks the server about the group an invite is to; the answer goes to the
     * callback.
     */
    public static Message inviteLookupRequest(String id, InviteParams params, InviteLookupCallback callback) {
        InviteRequest request = new InviteRequest(id, params);
        request.lookupCallback = callback;
        return Message.obtain(null, 0, InviteRequest.LOOKUP, 0, request);
    }

    /**
     * The request that asks the server for the photo of the group an invite is to.
     */
    public static Message invitePhotoRequest(String id, InviteParams params, GroupPhotoCallback callback) {
        InviteRequest request = new InviteRequest(id, params);
        request.photoCallback = callback;
        return Message.obtain(null, 0, InviteRequest.PHOTO, 0, request);
    }

    /**
     * The media downloaded without asking on this network, as bits: 1 photos, 2 audio, 4 videos, 8
     * documents. Network 1 is Wi-Fi (all by default), 2 mobile data (photos by default) and 3
     * roaming (none by default); any other gets none.
     */
    public static int autoDownloadMask(ClockSource settings, int network) {
        switch (network) {
            case 1:
                return settings.preferences.getInt("autodownload_wifi_mask", 15);
            case 2:
                return settings.preferences.getInt("autodownload_cellular_mask", 1);
            case 3:
                return settings.preferences.getInt("autodownload_roaming_mask", 0);
            default:
                return 0;
        }
    }
}
