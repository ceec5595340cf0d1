package garvoria.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.ui.GarvoriaRuntime;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CapturedImageStoreTest {
    @Test
    public void capturedImagesGoToTheirOwnFolderUnderTheAppsStorageOnlyWhileMounted() {
        Context context = RuntimeEnvironment.getApplication();
        CapturedImageStore store = new CapturedImageStore(new GarvoriaRuntime(context));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = store.getImageFile("shot.jpg");
        assertEquals(new File(context.getExternalFilesDir(null), "garvoria_captured_images/shot.jpg"), file);
        assertTrue(file.getParentFile().isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(store.getImageFile("shot.jpg"));
    }
}
