package com.lanvedor.status.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvedor.AppSingletons;
import com.lanvedor.R;

import app.core.ExternalLinkOpener;
import app.core.LinkSpan;
import app.core.MessageStats;
import app.core.SystemServices;
import app.core.feed.status.pager.StatusPlaybackHolder;
import app.core.media.MediaCache;
import app.core.platform.MediaSettings;
import app.ui.AppGlobals;
import app.ui.jid.UserJid;
import d.g.t.AppContext;
import d.g.xa.status.holder.InviteLinkHolder;
import d.g.xa.status.holder.LinkMessageHolder;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A status with a link plays with its holder: the link's menu, and a status that is just a link. */
@RunWith(RobolectricTestRunner.class)
public class StatusLinkTest {
    static final UserJid ANA = StatusScreensTest.ANA;

    AppSingletons singletons;
    AppSingletons holderStores;
    Context savedContext;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(StatusScreensTest.SINGLETONS);
        holderStores = AppSingletons.setAside(AppGlobals.class, SystemServices.class, ExternalLinkOpener.class, MediaCache.class,
                MessageStats.class, MediaSettings.class);
        savedContext = AppContext.INSTANCE.context;
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        AppContext.INSTANCE.context = savedContext;
        holderStores.putBack();
        singletons.putBack();
    }

    static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLinkInAStatusOpensItsMenuWhichHoldsThePlaybackOpensAndCopiesTheLink() throws Exception {
        StatusScreensTest.post("l1", ANA, "Trail map https://example.org/trail for the weekend");
        StatusScreensTest.post("l2", ANA, "https://example.org/only");
        StatusPlaybackActivity activity = StatusScreensTest.play(new Intent(RuntimeEnvironment.getApplication(), StatusPlaybackActivity.class)
                .putExtra("jid", ANA.getRawString()));

        StatusPlaybackHolder page = (StatusPlaybackHolder) StatusScreensTest.shown(activity).getCurrentPage();
        InviteLinkHolder holder = (InviteLinkHolder) page.holder;
        TextView label = holder.textLabel;
        label.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        label.layout(0, 0, 1080, 1920);
        label.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        LinkSpan span = ((Spanned) label.getText()).getSpans(0, label.getText().length(), LinkSpan.class)[0];
        assertEquals("https://example.org/trail", span.text);
        Rect bounds = span.drawable.getBounds();

        tap(holder.getView(), label.getTotalPaddingLeft() + bounds.centerX(), label.getTotalPaddingTop() + bounds.centerY());
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.status_playback_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("https://example.org/trail", ((TextView) container.findViewById(R.id.host_text)).getText().toString());
        assertFalse(page.player.playing);
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        assertTrue(page == StatusScreensTest.shown(activity).getCurrentPage());

        container.findViewById(R.id.content_view).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/trail", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        container.findViewById(R.id.content_view).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/trail", opened.getDataString());

        // Closing the menu lets the status play on to the next, which is just a link.
        holder.menuView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(holder.isMenuVisible());
        assertTrue(page.player.playing);
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        StatusPlaybackHolder next = (StatusPlaybackHolder) StatusScreensTest.shown(activity).getCurrentPage();
        LinkMessageHolder linkHolder = (LinkMessageHolder) next.holder;
        assertEquals("A link was shared: https://example.org/only", linkHolder.textLabel.getText().toString());
        linkHolder.textLabel.performClick();
        assertEquals("https://example.org/only", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
