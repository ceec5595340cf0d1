package app.media.download;

import android.app.Activity;

import app.ui.AppGlobals;
import app.velrevo.ChatInfo;

/**
 * A listener that notifies the user of failed downloads, only once for some kinds of
 * errors.
 */
public class NotifyOnceListener extends BaseDownloadListener {
    /**
     * One flag per group of statuses, so each group notifies the user at most once for the life of
     * this listener.
     */
    public boolean sentStatus9;
    public boolean sentStatus4;
    public boolean sentOther;

    public NotifyOnceListener(AppGlobals appGlobals, com.lanvedor.gdrive.GoogleDriveService gdriveClient, app.system.StorageHelper settings, Activity activity,
                              ChatInfo chatInfo) {
        super(appGlobals, gdriveClient, settings, activity, chatInfo);
    }

    /**
     * Notifies the user of a failed download.
     *
     * @param mediaDownloadResult details of the result of the download.
     * @param media details of the media being downloaded.
     */
    @Override
    public void notifyOnce(MediaDownloadResult mediaDownloadResult, DownloadItem media) {
        // A successful result never notifies.
        if (mediaDownloadResult.isSuccess()) {
            return;
        }
        // Statuses 2, 3 and 11 share sentOther, so after one of them is reported the other two
        // stay silent as well.
        if (mediaDownloadResult.status == 9) {
            if (!sentStatus9) {
                notifyUser(mediaDownloadResult);
                sentStatus9 = true;
            }
        } else if (mediaDownloadResult.status == 4) {
            if (!sentStatus4) {
                notifyUser(mediaDownloadResult);
                sentStatus4 = true;
            }
        } else if (mediaDownloadResult.status == 2 ||
                mediaDownloadResult.status == 3 ||
                mediaDownloadResult.status == 11) {
            if (!sentOther) {
                notifyUser(mediaDownloadResult);
                sentOther = true;
            }
        }
        else {
            // Statuses outside these groups notify on every failure.
            notifyUser(mediaDownloadResult);
        }
    }
}
