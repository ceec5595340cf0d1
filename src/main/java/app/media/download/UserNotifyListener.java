/*
 * Shows the user a message for a failed download, chosen by its status, through the base
 * listener's showMessage; when there is no activity, nothing is shown and the skip is logged.
 */
package app.media.download;

import android.app.Activity;

import com.lanvedor.util.Log;

import app.ui.AppGlobals;
import app.velrevo.ChatInfo;

/**
 * Listens for errors that occur during the download process and notifies the user if
 * there are any.
 */
public class UserNotifyListener extends BaseDownloadListener {

    public UserNotifyListener(AppGlobals appGlobals, com.lanvedor.gdrive.GoogleDriveService gdriveClient, app.system.StorageHelper settings, Activity activity, ChatInfo chatInfo) {
        super(appGlobals, gdriveClient, settings, activity, chatInfo);
    }

    @Override
    public void notifyUser(MediaDownloadResult mediaDownloadResult) {
        Activity activity = getActivity();
        if (activity == null) {
            Log.i("productdownloadlistener/notifyuser/skip");
            return;
        }
        // Status 9 shows a message only when the storage helper reports that a permission is
        // needed; the request it is given is built from the helper and the activity.
        if (mediaDownloadResult.status == 9) {
            app.system.StorageHelper settings = this.storageHelper;
            if (settings.needsPermission(new StoragePermissionRequest(settings, activity))) {
                showMessage(2131822750, 2131823595,
                        new Object[0]);
            }
        } else if (mediaDownloadResult.status == 4) {
            // Status 4 picks one of two messages depending on whether primary storage is
            // available.
            int messageId = this.storageHelper.hasPrimaryStorage()
                    ? 2131821894 :
                    2131821895;
            showMessage(2131822750, messageId, new Object[0]);
        } else if (mediaDownloadResult.status == 5) {
            showMessage(2131822750, 2131822751, new Object[0]);
        } else if (mediaDownloadResult.status != 8 && mediaDownloadResult.status != -1) {
            showMessage(2131822750, 2131823595, new Object[0]);
        }
        else {
            showMessage(2131822750, 2131821904, new Object[0]);
        }
    }
}
