package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;


import app.stickers.tray.StickerPreviewViewHolder;

import d.g.t.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "en-rUS")
public class AppResourcesTest {
    private static final int REQUEST_FAILED = 2131821763;
    private static final int DEVICE_LINK_FAILED = 2131821902;
    private static final int MEDIA_COUNT_LIMIT = 2131689622;

    private Context context;

    @Before
    public void setUp() {
        this.context = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = this.context;
        AppResources.instance = null;
    }

    private static Configuration withLocale(Configuration base, Locale locale) {
        Configuration configuration = new Configuration(base);
        configuration.setLocale(locale);
        return configuration;
    }

    @Test
    public void readsStringsFormattedStringsAndPluralsFromTheAppResources() {
        AppResources resources = AppResources.getInstance();
        assertEquals("Something went wrong. Please try again.", resources.getString(REQUEST_FAILED));
        assertEquals("Could not link the device. Open example.com on your computer and try again.",
                resources.formatString(DEVICE_LINK_FAILED, new Object[]{"example.com"}));
        assertEquals("You can send up to 1 item at a time.", resources.getQuantityString(MEDIA_COUNT_LIMIT, 1, new Object[]{1}));
        assertEquals("You can send up to 30 items at a time.", resources.getQuantityString(MEDIA_COUNT_LIMIT, 30, new Object[]{30}));
    }

    @Test
    public void followsALocaleChangeOnlyAfterRefreshAndTellsItsListeners() {
        AppResources resources = AppResources.getInstance();
        int[] told = new int[1];
        resources.connectionListeners.add(() -> told[0]++);
        // English takes the "other" form for 0, French the "one" form.
        assertEquals("You can send up to 0 items at a time.", resources.getQuantityString(MEDIA_COUNT_LIMIT, 0, new Object[]{0}));

        resources.updateConfiguration(withLocale(this.context.getResources().getConfiguration(), Locale.FRANCE));
        assertEquals(Locale.US, resources.getLocale());
        resources.refresh();

        assertEquals(Locale.FRANCE, resources.getLocale());
        assertEquals(1, told[0]);
        assertEquals("You can send up to 0 item at a time.", resources.getQuantityString(MEDIA_COUNT_LIMIT, 0, new Object[]{0}));
        assertEquals("1\u202f234,5", resources.getNumberFormat().format(1234.5));
    }

    @Test
    public void reportsRightToLeftForAnRtlLocaleAndInflatesLayoutsThatWay() {
        AppResources resources = AppResources.getInstance();
        assertTrue(resources.isLtr());

        resources.updateConfiguration(withLocale(this.context.getResources().getConfiguration(), new Locale("ar")));
        resources.refresh();

        assertTrue(resources.isRtl());
        assertFalse(resources.isLtr());
        StickerPreviewViewHolder holder = new StickerPreviewViewHolder(this.context, resources, new FrameLayout(this.context));
        assertEquals(View.LAYOUT_DIRECTION_RTL, holder.itemView.getLayoutDirection());
    }
}
