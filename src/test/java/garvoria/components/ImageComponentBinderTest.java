package garvoria.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import app.locale.AppResources;
import app.media.ImageFetcher;
import app.system.ConnectionState;
import app.ui.AppGlobals;
import d.g.t.AppContext;
import garvoria.models.FileProperties;
import ui.renderer.GarvoriaContext;
import ui.widget.GarvoriaImageView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageComponentBinderTest {
    private android.content.Context appContext;
    private android.content.Context connectionContext;
    private AppGlobals appGlobals;
    private AppResources appResources;

    @Before
    public void setUp() {
        appContext = AppContext.INSTANCE.context;
        connectionContext = ConnectionState.INSTANCE.context;
        appGlobals = AppGlobals.instance;
        appResources = AppResources.instance;
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        ConnectionState.INSTANCE.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // the screens' renderers first, as a screen meets them
        ((ImageComponentBinder) GarvoriaContext.renderers.get(FileProperties.class)).fetcher = null;
        AppGlobals.instance = appGlobals;
        AppResources.instance = appResources;
        AppContext.INSTANCE.context = appContext;
        ConnectionState.INSTANCE.context = connectionContext;
    }

    @Test
    public void anImageUrlIsFetchedIntoTheScreensImageCacheAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getFilesDir(), "served.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FileProperties image = new FileProperties();
        image.imageUrl = source.toURI().toString();

        GarvoriaImageView view = (GarvoriaImageView) new GarvoriaContext(app, null, null).render(image);
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(4, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertTrue(new File(new File(app.getCacheDir(), "garvoria_images"), ImageFetcher.fileName(image.imageUrl)).exists());
        assertEquals(image, view.component);
    }

    @Test
    public void theFetcherKeepsItsFolderWithinItsSizeDroppingTheOldestFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "fetch_test");
        dir.mkdirs();
        File old = new File(dir, "old");
        File recent = new File(dir, "recent");
        try (FileOutputStream out = new FileOutputStream(old)) {
            out.write(new byte[60]);
        }
        try (FileOutputStream out = new FileOutputStream(recent)) {
            out.write(new byte[60]);
        }
        old.setLastModified(1000L);
        recent.setLastModified(2000L);
        ImageFetcher.Builder builder = new ImageFetcher.Builder(new AppGlobals(app), null, dir);
        builder.maxSize = 100;

        builder.build().trim();

        assertTrue(recent.exists());
        assertTrue(!old.exists());
    }

    @Test
    public void aFailedDownloadGivesNoImageAndLeavesNoFileBehind() {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "fetch_fail");
        ImageFetcher fetcher = new ImageFetcher.Builder(new AppGlobals(app), null, dir).build();

        assertNull(fetcher.load(new File(app.getFilesDir(), "missing.png").toURI().toString()));
        assertEquals(0, dir.list().length);
    }
}
