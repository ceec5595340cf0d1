package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.core.store.CallNodeParser;
import app.core.util.ThumbnailLoader;
import app.locale.AppResources;
import app.main.common.BundleKeys;
import app.search.ChatSearchIndex;
import app.settings.ChatSettingsStore;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.BasePhotoActivity;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.ChatPreferences;
import app.ui.MediaMetadata;
import app.ui.core.ClockSource;
import app.ui.jid.UserJid;
import app.ui.playback.PlaybackHelper;
import app.ui.velrevo.ProtocolTreeNode;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatIdMapper;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;
import app.velrevo.MessageStore;
import app.velrevo.PropertyStore;
import app.velrevo.ReceiptStore;
import d.g.t.AppPreferences;

import com.lanvedor.conversationrow.ConversationRow;
import com.lanvedor.videoplayback.ExoPlaybackControlView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A chat's photos and videos full screen, opened from the chat's rows and from the gallery's media page. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");

    static final Class<?>[] SINGLETONS = {ContactStore2.class, ChatSearchIndex.class, AccountInfo.class, AppPreferences.class,
            AppResources.class, AppGlobals.class, BlockStore.class, BlockManager.class, AsyncTaskRunner.class, DbHelper.class,
            DatabaseProvider.class, ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class, PropertyStore.class,
            MessageLinkManager.class, MessageLinkStore.class, MessageStore.class, ReceiptStore.class, Clock.class,
            ChatPreferences.class, ChatSettingsStore.class, ClockSource.class, CallNodeParser.class, ProtocolTreeNode.class,
            ThumbnailLoader.class};

    /** The app's stores start new for each test; the ones found before are put back afterwards. */
    AppSingletons singletons;
    Application app;
    AlbumMessage photo;
    AlbumMessage video;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").putString("push_name", "Me").commit();
        ChatInfo chat = ContactStore2.getInstance().getContactInfo(ANA);
        chat.displayName = "Ana";
        ContactStore2.getInstance().save(chat);

        File photoFile = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File videoFile = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(videoFile)) {
            out.write(new byte[2048]);
        }
        // Robolectric decodes no video: the player is told the clip's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoFile.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        photo = store("p1", 1000L, (byte) 1, photoFile);
        video = store("v1", 2000L, (byte) 3, videoFile);
    }

    @After
    public void tearDown() throws Exception {
        singletons.putBack();
    }

    private AlbumMessage store(String id, long time, byte type, File file) {
        AlbumMessage message = (AlbumMessage) MessageStore.newMessage(new Message2.MessageKey(ANA, false, id), time, type, 0, 0);
        message.mediaMetadata = new MediaMetadata();
        message.mediaMetadata.file = file;
        assertTrue(MessageStore.getInstance().insertMessage(message));
        return message;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void touch(View view, int action, float x, float y, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aPhotoRowOpensTheViewerWhereThePhotoZoomsTheVideoPlaysAndASwipeDownClosesIt() {
        Conversation conversation = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(app, ANA)).setup().get();
        ConversationRow row = (ConversationRow) conversation.messagesAdapter.getView(0, null, conversation.messagesView);
        assertTrue(row.performClick());
        Intent intent = shadowOf(conversation).getNextStartedActivity();
        assertEquals(MediaView.class.getName(), intent.getComponent().getClassName());

        MediaView viewer = Robolectric.buildActivity(MediaView.class, intent).setup().visible().get();
        idle();
        assertEquals(2, viewer.pager.getAdapter().getCount());
        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals("Ana", viewer.titleLabel.getText().toString());

        // A double tap zooms the photo; the pager then leaves the touch to it.
        PhotoView photoView = viewer.findPhotoViewByTag(photo.key);
        assertNotNull(photoView.getDrawable());
        assertFalse(photoView.isZoomed());
        long t = SystemClock.uptimeMillis();
        float x = photoView.getWidth() / 2f;
        float y = photoView.getHeight() / 2f;
        touch(photoView, MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(photoView, MotionEvent.ACTION_UP, x, y, t, t + 50);
        touch(photoView, MotionEvent.ACTION_DOWN, x, y, t + 150, t + 150);
        touch(photoView, MotionEvent.ACTION_UP, x, y, t + 150, t + 200);
        assertTrue(photoView.isZoomed());
        assertTrue(BasePhotoActivity.isPhotoZoomed(viewer));

        // The video's page: its controls show once it can play; its button plays and pauses it.
        viewer.pager.setCurrentItem(1, false);
        idle();
        View page = viewer.pager.findViewWithTag(video.key);
        ExoPlaybackControlView controls = page.findViewById(R.id.media_view_controls);
        assertEquals(View.VISIBLE, controls.getVisibility());
        PlaybackHelper player = viewer.players.get(1);
        controls.playButton.performClick();
        idle();
        assertTrue(player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.player.mediaPlayer).getState());
        controls.playButton.performClick();
        assertFalse(player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player.player.mediaPlayer).getState());

        // Dragged down more than half its height and let go, the page slides off and the viewer closes.
        View content = viewer.findViewById(R.id.content);
        float height = content.getHeight();
        t = SystemClock.uptimeMillis();
        touch(content, MotionEvent.ACTION_DOWN, x, 10, t, t);
        for (int i = 1; i <= 10; i++) {
            touch(content, MotionEvent.ACTION_MOVE, x, 10 + height * 0.07f * i, t, t + 400 * i);
        }
        touch(content, MotionEvent.ACTION_UP, x, 10 + height * 0.7f, t, t + 4000);
        for (int i = 0; i < 20 && !viewer.isFinishing(); i++) {
            idle();
        }
        assertTrue(viewer.findViewById(R.id.coordinator).getTop() >= height);
        assertTrue(viewer.isFinishing());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void theGallerysMediaPageListsThePhotoAndTheVideoAndATapOpensTheViewer() throws Exception {
        MediaGallery gallery = Robolectric.buildActivity(MediaGallery.class, new Intent().putExtra("jid", ANA.getRawString())).setup().visible().get();
        RecyclerView grid = gallery.findViewById(R.id.media_gallery_grid);
        Waits.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        // Newest first: the video, then the photo.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MediaView.class.getName(), intent.getComponent().getClassName());
        assertEquals(photo.key, BundleKeys.getKey(intent.getExtras()));
        assertTrue(intent.getBooleanExtra("gallery", false));

        MediaView viewer = Robolectric.buildActivity(MediaView.class, intent).setup().visible().get();
        idle();
        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals(photo.key, viewer.getItemKey(viewer.pager.getCurrentItem()));
    }
}
