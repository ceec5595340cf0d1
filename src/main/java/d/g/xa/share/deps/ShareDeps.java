/*
 * Holds the account connection state and runtime settings for share code, and builds a media
 * viewer holder for a message row through MediaMessageHolder.create with its flag set to false.
 */
package d.g.xa.share.deps;

import android.app.Activity;

import app.ui.GarvoriaRuntime;
import app.core.feed.status.holder.MediaMessageHolder;
import app.core.messages.types.SystemMessage;
import app.system.ConnectionState;

public class ShareDeps {

    public final ConnectionState account;
    public final GarvoriaRuntime settings;


    public ShareDeps(ConnectionState account, GarvoriaRuntime settings) {
        this.account = account;
        this.settings = settings;
    }

    public MediaMessageHolder createMediaViewer(SystemMessage messageRow, Activity hostActivity) {
        return MediaMessageHolder.create(hostActivity, messageRow, false);
    }

}
