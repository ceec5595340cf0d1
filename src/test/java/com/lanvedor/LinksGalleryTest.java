package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.call.signal.Message2;
import app.core.ExternalLinkOpener;
import app.core.store.CallNodeParser;
import app.core.util.ThumbnailLoader;
import app.locale.AppResources;
import app.main.common.BundleKeys;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.util.LinkExtractor;
import app.velrevo.ChatIdMapper;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.FeatureFlags;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;
import app.velrevo.MessageStore;
import app.velrevo.PropertyStore;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The links gallery of a chat, opened from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class LinksGalleryTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");

    static final Class<?>[] SINGLETONS = {AccountInfo.class, AppResources.class, AppGlobals.class, AsyncTaskRunner.class,
            DbHelper.class, DatabaseProvider.class, ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class,
            PropertyStore.class, FeatureFlags.class, MessageLinkManager.class, MessageLinkStore.class, MessageStore.class,
            Clock.class, CallNodeParser.class, ThumbnailLoader.class, ExternalLinkOpener.class};
    /** The app's stores start new for each test; the ones found before are put back afterwards. */
    AppSingletons singletons;

    @Before
    public void setUp() throws Exception {
        // The app's start backfills the links off the main thread; the stores are swapped once it is done.
        long end = System.currentTimeMillis() + 10000;
        while (!"2".equals(PropertyStore.getInstance().getProperty("links_ready")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        singletons = AppSingletons.setAside(SINGLETONS);
        // The host's second letter is Cyrillic: a lookalike address.
        message(ANA, "a0", "look https://ex\u0430mple.org/x");
        message(ANA, "a1", "see https://example.org/page");
        message(BEN, "b1", "https://other.example.net");
    }

    @After
    public void tearDown() throws Exception {
        singletons.putBack();
    }

    /** A stored text message with its links, as the app's link listener stores them. */
    private static Message2 message(UserJid chat, String id, String text) {
        Message2 message = MessageStore.newMessage(new Message2.MessageKey(chat, false, id), System.currentTimeMillis(), (byte) 0, 0, 0);
        message.setText(text);
        MessageStore.getInstance().insertMessage(message);
        MessageLinkStore.insertLinks(MessageLinkStore.getInstance(), message, LinkExtractor.extract(text));
        return message;
    }

    @Test
    public void theGalleryListsTheChatsLinksSelectsAndOpensThem() {
        ActivityController<MediaGallery> controller = Robolectric.buildActivity(MediaGallery.class,
                new Intent().putExtra("jid", ANA.getRawString())).setup();
        MediaGallery gallery = controller.get();
        RecyclerView list = gallery.findViewById(R.id.links_gallery_list);
        long end = SystemClock.uptimeMillis() + 5000;
        while (list.getAdapter().getItemCount() != 2 && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only Ana's links, newest first: Ben's chat is another chat.
        assertEquals(2, list.getAdapter().getItemCount());
        LinksGalleryFragment.LinkViewHolder row = (LinksGalleryFragment.LinkViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("see https://example.org/page", row.titleView.getText().toString());
        assertEquals("https://example.org/page", row.bodyView.getText().toString());
        assertEquals("example.org", row.hostView.getText().toString());
        assertEquals(View.GONE, row.warningView.getVisibility());

        // The lookalike link is marked, and a tap warns instead of opening it.
        LinksGalleryFragment.LinkViewHolder lookalike = (LinksGalleryFragment.LinkViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, lookalike.warningView.getVisibility());
        // A tap on its host makes the whole link the host's tooltip.
        lookalike.hostView.performClick();
        assertEquals("https://ex\u0430mple.org/x", lookalike.hostView.getTooltipText().toString());
        lookalike.actionView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(gallery.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SuspiciousLinkWarningDialogFragment));

        // The link opens in the browser.
        row.actionView.performClick();
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/page", view.getDataString());

        // A long press selects the row; a tap then unselects it instead of opening the chat.
        row.itemView.performLongClick();
        assertTrue(gallery.isInSelectionMode());
        assertEquals("1 selected", gallery.getTitle().toString());
        row.itemView.performClick();
        assertFalse(gallery.isInSelectionMode());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // Out of selection a tap opens the chat at the message.
        row.itemView.performClick();
        Intent chat = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), chat.getComponent().getClassName());
        assertEquals(row.message.rowId, chat.getLongExtra("row_id", -1));
        assertEquals(row.message.key, BundleKeys.getKey(chat.getExtras()));

        controller.destroy();
    }
}
