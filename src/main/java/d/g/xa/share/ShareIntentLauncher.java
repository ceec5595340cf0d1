/*
 * Builds a share chooser for the media of a list of messages and reports it in a ShareResult.
 * ShareSelection.select gives the items and a type code; each item's file becomes a share uri, the
 * type code picks the MIME type, and the uri count picks a single or a multiple send. The result
 * is filled only when at least one uri exists and the package manager resolves the chooser.
 */
package d.g.xa.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.fieldstats.JidUtils;
import d.g.xa.share.deps.ShareDeps;
import app.core.feed.share.model.ShareItem;
import app.core.feed.share.model.ShareResult;
import app.call.signal.Message2;
import app.system.ConnectionState;
import app.util.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareIntentLauncher implements ShareLauncher {

    public final ConnectionState account;
    public final ShareDeps deps;

    public ShareIntentLauncher(ConnectionState account, ShareDeps deps) {
        this.account = account;
        this.deps = deps;

    }

    /**
     * Builds a chooser intent that shares the media of the given messages.
     *
     * @return the result, holding the chooser intent and the shared uris when some activity can
     * handle them; otherwise left empty.
     */
    @Override
    public ShareResult buildShareChooser(List<Message2> messages, Activity hostActivity) {
        // Must run off the main thread, since the uri lookups and the package query below run
        // inline.
        Preconditions.checkNotMainThread();

        ShareResult result = new ShareResult();

        ShareSelection shareSelection = ShareSelection.select(deps, hostActivity, messages);
        // A type code of 0 ends the call at once with the empty result.
        if (shareSelection.type == 0) {
            return result;
        }

        Map<?, ShareItem> selectedItems = shareSelection.items;

        ArrayList<Uri> uris = new ArrayList<>();
        for (ShareItem shareItem : selectedItems.values()) {
            File file = shareItem.file;
            Uri uri = JidUtils.getShareUri(account.context, file);
            // Files without a share uri are skipped, so the list can be shorter than the
            // selection, or empty.
            if (uri != null) {
                uris.add(uri);
            }
        }

        String mimeType;
        switch (shareSelection.type) {
            case 1:
                mimeType = "image/png";
                break;
            case 2:
                mimeType = "video/mp4";
                break;
            case 3:
                mimeType = "image/png";
                break;
            case 4:
                mimeType = "video/mp4";
                break;
            default:
                mimeType = "*/*";
                break;
        }

        Intent intent = new Intent().setType(mimeType);

        // One uri goes out as ACTION_SEND with a single EXTRA_STREAM, two or more as
        // ACTION_SEND_MULTIPLE with a list; with none, no action is set.
        if (uris.size() == 1) {
            intent.setAction(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else if (uris.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE)
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }

        // The chooser is built before the query, so the package manager is asked about the chooser
        // intent rather than the send intent.
        intent = Intent.createChooser(intent, null);

        PackageManager pm = account.context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // When no uri can be shared or no activity resolves the chooser, the result stays empty.
        if (uris.isEmpty() || infos == null || infos.size() == 0) {
            return result;
        }

        result.uris = uris;
        result.intent = intent;

        return result;
    }
}
