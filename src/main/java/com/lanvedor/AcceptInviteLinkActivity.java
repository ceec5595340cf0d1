package com.lanvedor;

import android.net.Uri;

import java.util.List;

/** The links that invite to a group: https://chat.lanvedor.com/CODE, the code of letters and digits. */
public class AcceptInviteLinkActivity {
    public static final String INVITE_HOST = "chat.lanvedor.com";

    /** The invite code of the link, or null when it is no invite link. */
    public static String getInviteCode(Uri uri) {
        if (uri == null || !INVITE_HOST.equalsIgnoreCase(uri.getHost())) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 1 || !segments.get(0).matches("[A-Za-z0-9]+")) {
            return null;
        }
        return segments.get(0);
    }
}
