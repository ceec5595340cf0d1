package d.g.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.media.ImageManager;
import app.locale.AppResources;
import app.system.ConnectionState;
import app.ui.AppGlobals;
import app.ui.core.ClockSource;
import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import d.g.t.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterSheetTest {
    private android.content.Context appContext;
    private android.content.Context connectionContext;
    private ImageManager imageManager;
    private AppResources appResources;
    private ClockSource clockSource;
    private AppGlobals appGlobals;
    private final List<Integer> applied = new ArrayList<>();
    private final List<Bitmap> shown = new ArrayList<>();
    private int resets;
    private PreviewFragment preview;

    @Before
    public void setUp() throws Exception {
        appContext = AppContext.INSTANCE.context;
        connectionContext = ConnectionState.INSTANCE.context;
        imageManager = ImageManager.instance;
        appResources = AppResources.instance;
        clockSource = ClockSource.instance;
        appGlobals = AppGlobals.instance;
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        ConnectionState.INSTANCE.context = RuntimeEnvironment.getApplication();
        DialogToastActivity activity = Robolectric.buildActivity(DialogToastActivity.class).setup().get();
        activity.setContentView(R.layout.filter_sheet);
        PreviewFragment.Callback callback = new PreviewFragment.Callback() {
            @Override
            public void onFilterApplied(int position, Bitmap bitmap) {
                applied.add(position);
                shown.add(bitmap);
            }

            @Override
            public void reset() {
                resets++;
            }
        };
        preview = new PreviewFragment(activity, activity.findViewById(R.id.filter_sheet_container), callback, AppResources.getInstance(),
                new ClockSource(PreferenceManager.getDefaultSharedPreferences(activity)), Runnable::run, 0);
        Bitmap photo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        preview.sourceBitmap = photo;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PreviewFragment.SETUP_DELAY_MS));
        awaitLoad();
    }

    @After
    public void tearDown() {
        ImageManager.instance = imageManager;
        AppResources.instance = appResources;
        ClockSource.instance = clockSource;
        AppGlobals.instance = appGlobals;
        AppContext.INSTANCE.context = appContext;
        ConnectionState.INSTANCE.context = connectionContext;
    }

    private void awaitLoad() throws InterruptedException {
        for (int i = 0; i < 200 && preview.filterAdapter.loadingInProgress; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FilterAdapter.FilterViewHolder holder(int position) {
        return (FilterAdapter.FilterViewHolder) preview.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theStripNamesEachFilterAndPickingOneShowsThePhotoThroughIt() {
        assertFalse(preview.filterAdapter.loadingInProgress);
        assertEquals("B&W", holder(2).nameLabel.getText().toString());

        holder(2).root.performClick();

        assertEquals(List.of(2), applied);
        assertEquals(2, preview.selectedPosition);
        // red through black and white: its luminance in each channel
        assertEquals(Color.rgb(76, 76, 76), shown.get(0).getPixel(0, 0));

        new ResetStateRunnable(preview).run();
        assertEquals(0, preview.selectedPosition);
        assertEquals(1, resets);
    }

    @Test
    public void aFailedLoadOffersARetryOnEachFilterThatLoadsThemAgain() throws Exception {
        new FilterLoadCallback(preview.filterAdapter).onFailure();
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = holder(3).nameLabel;
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.filter_failed_to_load), label.getText().toString());

        holder(3).root.performClick();
        assertEquals(List.of(), applied);
        awaitLoad();

        assertEquals("Cool", holder(3).nameLabel.getText().toString());
    }
}
