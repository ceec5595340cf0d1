package app.stickers.tray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.fieldstats.ReceiptQueue;
import app.locale.AppResources;
import app.pack.PackActions;
import app.pack.PackRepository;
import app.stickers.PackSource;
import app.stickers.StickerManager;
import app.stickers.tray.reaction.ReactionInfo;
import app.system.ConnectionState;
import app.ui.core.ClockSource;
import app.ui.util.DbCursorHolder;
import app.util.AsyncTaskRunner;
import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import d.g.t.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickerTrayPanelTest {

    @Test
    public void trayShowsTheInstalledPacksAndRecordsTheStickerSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = app;
        ConnectionState.INSTANCE.context = app;
        ActivityController<DialogToastActivity> controller = Robolectric.buildActivity(DialogToastActivity.class).setup();
        DialogToastActivity activity = controller.get();
        File root = new File(activity.getFilesDir(), "stickers");
        for (String pack : new String[]{"dogs", "cats"}) {
            new File(root, "packs/" + pack).mkdirs();
            new File(root, "packs/" + pack + "/a.webp").createNewFile();
        }
        ClockSource prefs = new ClockSource(PreferenceManager.getDefaultSharedPreferences(activity));
        LinearLayout parent = new LinearLayout(activity);
        LinearLayout tabs = new LinearLayout(activity);
        tabs.setId(R.id.sticker_tabs);
        RecyclerView tabList = new RecyclerView(activity);
        tabList.setId(R.id.sticker_tab_list);
        tabs.addView(tabList);
        parent.addView(tabs);
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.sticker_pager);
        parent.addView(pager, new LinearLayout.LayoutParams(480, 480));
        FrameLayout storeButton = new FrameLayout(activity);
        storeButton.setId(R.id.sticker_store_button);
        parent.addView(storeButton);
        FrameLayout banner = new FrameLayout(activity);
        banner.setId(R.id.sticker_store_update_banner);
        parent.addView(banner);
        activity.setContentView(parent);
        StickerManager manager = new StickerManager(prefs, new PackRepository(), new DbCursorHolder(Runnable::run));
        StickerTrayPanel panel = new StickerTrayPanel(activity, AsyncTaskRunner.getInstance(), ReceiptQueue.getInstance(), manager, AppResources.getInstance(),
                manager.packRepository, new PackSource(root, prefs, AsyncTaskRunner.getInstance()), prefs, parent, null, new PackActions(), new RecyclerView.RecycledViewPool());

        panel.onResume();
        for (int i = 0; i < 100 && panel.loadTask != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Recents and starred come first, then the packs by name; with nothing sent or starred
        // yet, the first pack is shown.
        List<String> ids = new ArrayList<>();
        for (ReactionInfo section : panel.sections) {
            ids.add(section.getId());
        }
        assertEquals(List.of("recents", "starred", "cats", "dogs"), ids);
        assertEquals(2, panel.getCurrentItem());

        // A tab turns the panel to its section; a sticker picked there becomes the recent one.
        ChooserHelper.select(panel.headerHolder, 3);
        assertEquals("dogs", panel.selectedSection.getId());
        // Opening the pack records it as seen off the main thread, so it no longer loads as new.
        PackSource reloaded = new PackSource(root, prefs, AsyncTaskRunner.getInstance());
        for (int i = 0; i < 100 && reloaded.getInstalledPacks().get(1).isNew; i++) {
            Thread.sleep(20);
        }
        assertFalse(reloaded.getInstalledPacks().get(1).isNew);
        panel.internalSelectListener.onStickerSelected(panel.packs.get(1).stickers.get(0));
        assertEquals("dogs/a.webp", manager.getRecentStickers().get(0).id);
        panel.onPause();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
