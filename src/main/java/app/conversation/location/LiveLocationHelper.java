package app.conversation.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanvedor.location.GroupChatLiveLocationsActivity;
import com.lanvedor.location.GroupChatLiveLocationsActivity2;

import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;

/** Opens a chat's live locations on the map screen this device can show. */
public class LiveLocationHelper {
    public static final String MAPS_PACKAGE = "com.google.android.gms";
    private static volatile LiveLocationHelper instance;

    public static LiveLocationHelper getInstance() {
        if (instance == null) {
            synchronized (LiveLocationHelper.class) {
                if (instance == null) {
                    instance = new LiveLocationHelper();
                }
            }
        }
        return instance;
    }

    /** The maps screen needs the Play services maps; without them the plain screen opens. */
    public boolean useNewMapsActivity(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MAPS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the chat's live locations, centred on the user's when one is given. */
    public void openLiveLocations(Context context, ContactJid chatJid, UserJid focusJid) {
        Intent intent = new Intent(context, useNewMapsActivity(context) ? GroupChatLiveLocationsActivity2.class : GroupChatLiveLocationsActivity.class);
        intent.putExtra("jid", chatJid.getRawString());
        if (focusJid != null) {
            intent.putExtra("focus_jid", focusJid.getRawString());
        }
        context.startActivity(intent);
    }
}
