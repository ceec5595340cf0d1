package com.lanvedor.gallerypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanvedor.R;

import app.core.JobDispatcher;
import app.core.media.share.ShareNotifier;
import app.core.media.storage.StorageManager;
import app.ui.jid.UserJid;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;

import com.lanvedor.AppSingletons;

import d.g.Z.processing.MediaProcessManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A video picked for a chat, in the picker's preview: it plays, is trimmed and goes to the processing. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");

    /** The media processing starts anew on this test's app; the one found before is put back afterwards. */
    AppSingletons singletons;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(MediaProcessManager.class, StorageManager.class, JobDispatcher.class, ShareNotifier.class,
                DatabaseProvider.class, DbHelper.class);
    }

    @After
    public void tearDown() throws Exception {
        singletons.putBack();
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
    public void aPickedVideoShowsItsPreviewPlaysAndIsTrimmedBeforeItGoesToTheProcessing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "picked.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[400000]);
        }
        // Robolectric decodes no video: the retriever and the player are told what the file holds.
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(20000, 0));

        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(video));
        MediaPreviewActivity activity = Robolectric.buildActivity(MediaPreviewActivity.class,
                MediaPreviewActivity.createIntent(app, ANA, picked)).setup().visible().get();
        idle();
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

        // Sent, the range kept goes with it to the processing.
        activity.findViewById(R.id.media_preview_send).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(preview.endPosition, activity.getSavedPoint(picked.get(0)).y);
    }
}
