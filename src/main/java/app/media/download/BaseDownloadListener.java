package app.media.download;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.gdrive.GoogleDriveService;

import java.lang.ref.WeakReference;

import app.system.StorageHelper;
import app.ui.AppGlobals;
import app.velrevo.ChatInfo;

/**
 * Hears how the media downloads a screen asked for end, and tells the user of each failure in a
 * dialog on that screen, while it is still open.
 */
public class BaseDownloadListener implements DownloadObserver {
    public final AppGlobals appGlobals;
    public final GoogleDriveService gdriveClient;
    public final StorageHelper storageHelper;
    public final WeakReference<Activity> activityRef;
    public final ChatInfo chatInfo;

    public BaseDownloadListener(AppGlobals appGlobals, GoogleDriveService gdriveClient, StorageHelper storageHelper, Activity activity, ChatInfo chatInfo) {
        this.appGlobals = appGlobals;
        this.gdriveClient = gdriveClient;
        this.storageHelper = storageHelper;
        this.activityRef = new WeakReference<>(activity);
        this.chatInfo = chatInfo;
    }

    @Override
    public void onDownloadFinished(DownloadItem item) {
        notifyOnce(item.result, item);
    }

    /** Tells the user of every failed download. */
    public void notifyOnce(MediaDownloadResult mediaDownloadResult, DownloadItem media) {
        if (!mediaDownloadResult.isSuccess()) {
            notifyUser(mediaDownloadResult);
        }
    }

    /** The download failed: try again later. */
    public void notifyUser(MediaDownloadResult mediaDownloadResult) {
        showMessage(2131822750, 2131823595, new Object[0]);
    }

    /** The screen, or null once it is gone or closing. */
    public Activity getActivity() {
        Activity activity = this.activityRef.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public void showMessage(int titleId, int messageId, Object[] args) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof DialogToastActivity) {
            ((DialogToastActivity) activity).showMessageDialog(titleId, messageId, args);
        } else {
            new AlertDialog.Builder(activity).setTitle(titleId).setMessage(activity.getString(messageId, args)).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
