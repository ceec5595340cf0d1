package app.stickers.tray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.stickers.PackSource;
import app.stickers.StickerPack;
import app.ui.core.ClockSource;
import app.util.AsyncTaskRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickerPackLoadTaskTest {
    private static void sticker(File root, String pack, String name) throws IOException {
        File dir = new File(root, pack);
        dir.mkdirs();
        assertTrue(new File(dir, name).createNewFile());
    }

    @Test
    public void loadsInstalledPacksThenThoseOfOtherApps() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getFilesDir(), "stickers");
        sticker(new File(root, "packs"), "cats", "b.webp");
        sticker(new File(root, "packs"), "cats", "a.webp");
        sticker(new File(root, "packs"), "Apes", "a.webp");
        sticker(new File(root, "third_party"), "dogs", "a.webp");
        new File(root, "third_party/empty").mkdirs();
        PackSource source = new PackSource(root, new ClockSource(PreferenceManager.getDefaultSharedPreferences(app)), AsyncTaskRunner.getInstance());

        List<String> events = new ArrayList<>();
        List<List<StickerPack>> lists = new ArrayList<>();
        StickerPackLoadTask task = new StickerPackLoadTask(source, new ModelUpdateHandler() {
            @Override
            public void onPackListLoaded(List<StickerPack> packs) {
                lists.add(packs);
                events.add("list");
            }

            @Override
            public void onPackUpdated(StickerPack pack) {
                events.add(pack.id + ":" + pack.stickers.size());
            }

            @Override
            public void onLoadFinished() {
                events.add("done");
            }
        });
        task.executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        // The list comes first, sorted by name; the pack that loads is updated with its stickers,
        // the empty one fails and is published as it was listed.
        assertEquals(List.of("list", "dogs:1", "empty:0", "done"), events);
        List<String> ids = new ArrayList<>();
        for (StickerPack pack : lists.get(0)) {
            ids.add(pack.id);
        }
        assertEquals(List.of("Apes", "cats", "dogs", "empty"), ids);
        StickerPack cats = lists.get(0).get(1);
        assertEquals("cats/a.webp", cats.stickers.get(0).id);
        assertEquals("cats/b.webp", cats.stickers.get(1).id);
        assertTrue(cats.isNew);
    }
}
