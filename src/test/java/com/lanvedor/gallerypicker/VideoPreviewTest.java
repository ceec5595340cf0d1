package com.lanvedor.gallerypicker;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanvedor.R;

import app.call.signal.message.AlbumMessage;
import app.core.JobDispatcher;
import app.core.media.jobs.VideoTranscodeJob;
import app.core.media.share.ShareNotifier;
import app.core.media.storage.StorageManager;
import app.transfer.MediaDownloader;
import app.ui.AccountInfo;
import app.ui.BlockStore;
import app.ui.crypto.keys.KeyRecord;
import app.ui.jid.UserJid;
import app.velrevo.ChatIdMapper;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageStore;

import com.lanvedor.AppSingletons;

import d.g.Z.processing.MediaProcessManager;
import d.g.t.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import media.standin.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A video picked for a chat, in the picker's preview: it plays, is trimmed and goes to the
 * processing, and what the processing made goes up to the media server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");

    /** The media processing and the stores start anew on this test's app; those found before are put back afterwards. */
    AppSingletons singletons;
    MediaServer server;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(MediaProcessManager.class, StorageManager.class, JobDispatcher.class, ShareNotifier.class,
                DatabaseProvider.class, DbHelper.class, ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class, MessageStore.class,
                DeliveryTracker.class, BlockStore.class, AccountInfo.class, AppPreferences.class);
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").commit();
        AccountInfo.getInstance().load();
        server = new MediaServer(0, Files.createTempDirectory("videos").toFile());
        server.start();
        System.setProperty(MediaDownloader.SERVER_PROPERTY, "localhost:" + server.port());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty(MediaDownloader.SERVER_PROPERTY);
        singletons.putBack();
    }

    /**
     * A video file of the length; Robolectric decodes no video, so the retriever, the player and,
     * where samples are given, the extractor are told what it holds, as a device's would find.
     */
    public static File video(String name, int lengthMs, byte[] samples) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(video.toPath(), new byte[400000]);
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(lengthMs));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(lengthMs, 0));
        if (samples != null) {
            ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(VideoTranscodeJob.AVC, 640, 360), samples);
        }
        return video;
    }

    private static MediaPreviewActivity open(File video) {
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(video));
        MediaPreviewActivity activity = Robolectric.buildActivity(MediaPreviewActivity.class,
                MediaPreviewActivity.createIntent(RuntimeEnvironment.getApplication(), ANA, picked)).setup().visible().get();
        idle();
        return activity;
    }

    /** The message the chat got, once it went up: its type and the file it sent, as the server keeps it decrypted. */
    private byte[] wentUp(int type) throws Exception {
        waitFor(() -> !MessageStore.getInstance().getChatMessages(ANA, 10).isEmpty()
                && ((AlbumMessage) MessageStore.getInstance().getChatMessages(ANA, 10).get(0)).directPath != null);
        AlbumMessage message = (AlbumMessage) MessageStore.getInstance().getChatMessages(ANA, 10).get(0);
        assertEquals(type, message.mediaType);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        new KeyRecord(message.mediaKeyData).cipher(message.mediaType).decrypt(server.fileFor(message.fileEncHash), plain);
        return plain.toByteArray();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void touch(View view, int action, float x, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aPickedVideoShowsItsPreviewPlaysAndIsTrimmedAndGoesUpAsTheProcessingCutIt() throws Exception {
        // The samples a device's extractor would read of the range kept.
        byte[] kept = new byte[5000];
        java.util.Arrays.fill(kept, (byte) 7);
        MediaPreviewActivity activity = open(video("picked.mp4", 20000, kept));
        VideoPreviewFragment preview = (VideoPreviewFragment) activity.fragment;
        assertEquals(View.VISIBLE, preview.getView().findViewById(R.id.video_preview_container).getVisibility());
        assertEquals(20000, preview.endPosition);
        assertEquals("0:20", preview.durationText.getText().toString());

        // The play button plays the video and pauses it.
        preview.playButton.performClick();
        idle();
        assertTrue(preview.player.isPlaying());
        preview.playButton.performClick();
        assertFalse(preview.player.isPlaying());

        // The end handle dragged to the middle keeps the first half.
        long t = SystemClock.uptimeMillis();
        View timeline = preview.timelineView;
        touch(timeline, MotionEvent.ACTION_DOWN, preview.timelineView.xOf(20000) + preview.timelineView.handleWidth / 2, t, t);
        touch(timeline, MotionEvent.ACTION_MOVE, preview.timelineView.xOf(10000), t, t + 100);
        touch(timeline, MotionEvent.ACTION_UP, preview.timelineView.xOf(10000), t, t + 200);
        assertEquals(0, preview.position);
        assertEquals(10000, preview.endPosition, 200);
        assertEquals("0:10", preview.durationText.getText().toString());

        // Sent, the range kept goes with it to the processing, and what it cut goes up as a video.
        activity.findViewById(R.id.media_preview_send).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(preview.endPosition, activity.getSavedPoint(Uri.fromFile(preview.videoFile)).y);
        assertArrayEquals(kept, wentUp(3));
    }

    @Test
    public void aClipSentAsAGifGoesUpAsTheProcessingMadeItAsAGif() throws Exception {
        byte[] frames = new byte[3000];
        java.util.Arrays.fill(frames, (byte) 9);
        MediaPreviewActivity activity = open(video("clip.mp4", 4000, frames));
        ((VideoPreviewFragment) activity.fragment).toggleIcon.performClick();
        activity.findViewById(R.id.media_preview_send).performClick();
        assertArrayEquals(frames, wentUp(13));
    }

    @Test
    public void aPickedVideoThatCannotBeReadClosesThePreview() throws Exception {
        File unreadable = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.mp4");
        Files.write(unreadable.toPath(), new byte[100]);
        assertTrue(open(unreadable).isFinishing());
    }

    @Test
    public void aVideoLeftWholeGoesUpAsItIs() throws Exception {
        File whole = video("whole.mp4", 12000, null);
        open(whole).findViewById(R.id.media_preview_send).performClick();
        assertArrayEquals(Files.readAllBytes(whole.toPath()), wentUp(3));
    }
}
