package app.media.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.util.List;

import app.system.StorageHelper;
import app.ui.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RobolectricTestRunner;

/** How the user is told of failed downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadListenersTest {

    static void tell(DownloadObserver listener, int... statuses) {
        for (int status : statuses) {
            listener.onDownloadFinished(new DownloadItem(new MediaDownloadResult(status), null));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void permissionStorageAndConnectionFailuresAreToldOnceEachOthersEveryTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyOnceListener listener = new NotifyOnceListener(null, null, StorageHelper.getInstance(), activity, null);

        tell(listener, 0, 9, 9, 4, 4, 2, 3, 11, 5, 5);

        // 9 once, 4 once, one of 2/3/11, and both 5s
        assertEquals(5, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void storageFailureNamesMissingStorageOrMissingSpace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        StorageHelper storage = new StorageHelper(app);
        UserNotifyListener listener = new UserNotifyListener(new AppGlobals(app), null, storage, activity, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        tell(listener, MediaDownloadResult.STATUS_STORAGE, MediaDownloadResult.STATUS_GONE);

        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals("No storage is available to download this media.", message((AlertDialog) dialogs.get(0)));
        assertEquals("This media is no longer available. Ask the sender to send it again.", message((AlertDialog) dialogs.get(1)));
    }
}
