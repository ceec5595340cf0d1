/*
 * Plays one video file in a preview screen, lets the user choose a start and end range on a
 * timeline (with an optional trimming mode that loops the range), and keeps an estimated output
 * size and duration on screen. onViewCreated reads the file and video info from the MediaProvider,
 * derives the longest selectable range from a size limit, restores any saved range and doodle, and
 * wires the timeline listeners and the player. Playback state lives in position (range start),
 * endPosition (range end) and savedPosition (last recorded playhead). onTrimStart starts the
 * player and a 50 ms polling runnable that keeps playback inside the range; pausePlayback stops it
 * and shows the play button again. The parent fragment's edit callbacks switch between a still
 * thumbnail and the live player view.
 */
package com.lanvedor.gallerypicker;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.R;
import com.lanvedor.VideoTimelineView;
import com.lanvedor.core.NetworkStateManager;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaFileUtils;
import com.lanvedor.videoplayback.VideoSurfaceView;

import app.ui.JobQueue;
import app.ui.BannerInflater;
import app.ui.DeviceProfile;
import app.ui.MediaConfig;
import app.ui.ScreenLock;
import app.ui.common.text.ArrayUtils;
import app.fieldstats.JidUtils;
import shape.bubble.BubbleShape;
import app.ui.doodle.shape.DoodleModel;
import app.ui.filter.ControlsPadding;
import app.ui.jid.AccountHolder;
import app.ui.jid.Jid;
import app.ui.media.MessageStore;
import app.ui.player.VideoPlayer;
import app.ui.EventLogger;
import app.locale.AppResources;
import app.util.Preconditions;
import app.ui.video.transcode.VideoTranscoder;
import support.util.UpiPaymentLogger;

import java.io.File;
import java.util.List;

import org.json.JSONException;

public class VideoPreviewFragment extends MediaPreviewFragment {
    public View controlsView;
    public File videoFile;
    /**
     * End of the selected range, in the player's position units. It defaults to maxTrim and is
     * then replaced by a saved point or by the timeline's trim callbacks.
     */
    public long endPosition;
    public boolean isTranscodable;
    /**
     * Kept per media item through the provider. When true, playback loops and the timeline cap is
     * at most 7000.
     */
    public boolean isTrimming;
    /**
     * Longest range the timeline allows. It starts at the full duration and is shortened in
     * onViewCreated so the estimated size fits under JobQueue.mediaSizeLimitMb.
     */
    public long maxTrim;
    public VideoPlayer player;
    /**
     * Start of the selected range. Rewinds, restarts and the elapsed-time label all use this
     * value.
     */
    public long position;
    /**
     * Last playhead recorded by pausePlayback, by completion or by timeline scrubbing. It is -1
     * until the first of these runs; onTrimmed compares new range starts against it.
     */
    public long savedPosition = -1L;
    public TextView sizeText;
    public TextView durationText;
    public TextView timeText;
    public ImageView toggleIcon;
    /**
     * Longest side used for the transcoded-size estimate. onViewCreated caps it at 640 or the
     * video's longer side, whichever is smaller.
     */
    public int thumbSize = 640;
    public View thumbnailView;
    public View overlayView;
    public View playButton;
    public MediaFileUtils.VideoInfo videoInfo;
    public VideoTimelineView timelineView;
    public final MediaConfig mediaConfig = MediaConfig.getInstance();
    public final DeviceProfile deviceInfo = DeviceProfile.getInstance();
    public final JobQueue appConfig = JobQueue.getInstance();
    public final EventLogger eventLogger = EventLogger.getInstance();
    public final VideoTranscoder transcoder = VideoTranscoder.getInstance();
    public final AppResources strings = AppResources.getInstance();

    // Stops or rewinds playback once it passes the end of the selected range.
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Polled every 50 ms while playing. In trimming mode the runnable keeps reposting
            // itself after the rewind, so looping stays bounded to the range. Outside trimming it
            // stops rescheduling once it pauses.
            if (VideoPreviewFragment.this.player.getCurrentPosition() > VideoPreviewFragment.this.endPosition) {
                if (!VideoPreviewFragment.this.isTrimming) {
                    VideoPreviewFragment.this.pausePlayback();
                } else {
                    VideoPreviewFragment.this.timelineView.invalidate();
                    VideoPreviewFragment.this.player.getView().postDelayed(this, 50L);
                }
                // Both paths return the playhead to range start, so the next start plays the
                // selection from its beginning.
                VideoPreviewFragment.this.player.seekTo((int) VideoPreviewFragment.this.position);
            } else {
                VideoPreviewFragment.this.timelineView.invalidate();
                VideoPreviewFragment.this.player.getView().postDelayed(this, 50L);
            }
        }
    };

    // Called when the player reaches the end of the video.
    public static void showPlayer(VideoPreviewFragment videoPreviewFragment, VideoPlayer videoPlayer) {
        // Recording the full duration as the playhead means a later onTrimmed seeks only if the
        // playhead is past the new end, because no start can exceed the duration.
        videoPreviewFragment.savedPosition = videoPreviewFragment.videoInfo.duration;
        videoPreviewFragment.timelineView.invalidate();
        Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(200);
        videoPreviewFragment.playButton.startAnimation(fadeAnimation);
        videoPreviewFragment.playButton.setVisibility(View.VISIBLE);
        // Outside trimming mode playback stays stopped with the play button visible; in trimming
        // mode the range replays from position.
        if (!videoPreviewFragment.isTrimming) {
            return;
        }
        videoPreviewFragment.playFromStart();
    }

    /**
     * Flips the mode and stores it with the provider so a recreated view restores it. It swaps the
     * icon and the timeline cap, then re-estimates the size because the estimate formula depends
     * on isTrimming.
     */
    public static void toggleTrimMode(VideoPreviewFragment videoPreviewFragment, View view) {
        videoPreviewFragment.isTrimming = !videoPreviewFragment.isTrimming;
        videoPreviewFragment.getProvider().setTrimming(videoPreviewFragment.mediaId, videoPreviewFragment.isTrimming);
        if (videoPreviewFragment.isTrimming) {
            videoPreviewFragment.toggleIcon.setImageResource(R.drawable.tool_trim_on);
            videoPreviewFragment.timelineView.setMaxTrim(7000);
            videoPreviewFragment.playFromStart();
            ArrayUtils.showMessage(videoPreviewFragment.getActivity(), videoPreviewFragment.eventLogger, videoPreviewFragment.strings.getString(R.string.trim_selection_hint_info));
        } else {
            videoPreviewFragment.toggleIcon.setImageResource(R.drawable.tool_trim);
            // Leaving trimming mode restores the size-derived cap and parks the playhead at range
            // start.
            videoPreviewFragment.timelineView.setMaxTrim(videoPreviewFragment.maxTrim);
            if (videoPreviewFragment.player.isPlaying()) {
                videoPreviewFragment.pausePlayback();
            }
            videoPreviewFragment.player.seekTo((int) videoPreviewFragment.position);
            ArrayUtils.showMessage(videoPreviewFragment.getActivity(), videoPreviewFragment.eventLogger, videoPreviewFragment.strings.getString(R.string.trim_mode_off_hint));
        }
        videoPreviewFragment.estimateFileSize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // player is null if onViewCreated returned early on an unreadable video. Removing the
        // callbacks first stops progressUpdater from touching a stopped player, and clearing the
        // field turns every player != null guarded callback into a no-op.
        if (this.player != null) {
            this.player.getView().removeCallbacks(this.progressUpdater);
            this.player.stop();
            this.player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pausePlayback itself returns without effect when no player exists.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No player exists after an unreadable video or after onDestroyView.
        if (this.player == null) {
            return;
        }
        this.player.seekTo(this.player.getCurrentPosition());
    }

    @Override
    public MediaPreviewFragment.GestureListener createGestureListener() {
        return new MediaPreviewFragment.GestureListener() {
            @Override
            public boolean onShapeTouch(BubbleShape bubbleShape, float f, float f2) {
                // A tap with no shape under it, or one within the round play button, toggles
                // playback and consumes the touch. Taps on a shape elsewhere are left to the
                // caller.
                if (bubbleShape == null || VideoPreviewFragment.this.isTouchInsideView(VideoPreviewFragment.this.playButton, f, f2)) {
                    VideoPreviewFragment.this.togglePlayback();
                    return true;
                }
                return false;
            }

            @Override
            public void onHide() {
                // The overlay is set INVISIBLE before the fade starts, so it ends hidden; the
                // animation only draws the fade-out.
                VideoPreviewFragment.this.getProvider().onHide();
                VideoPreviewFragment.this.controlsPadding.setVisible(true);
                Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeAnimation.setDuration(300);
                VideoPreviewFragment.this.overlayView.setVisibility(View.INVISIBLE);
                VideoPreviewFragment.this.overlayView.startAnimation(fadeAnimation);
            }

            @Override
            public void onShow() {
                VideoPreviewFragment.this.getProvider().onShow();
                // Visibility 0 is View.VISIBLE. While the color picker is open, the controls
                // padding is not shown again.
                boolean _checkVisible = ((View) VideoPreviewFragment.this.doodleEditor.colorPicker).getVisibility() == 0;
                if (!_checkVisible) {
                    VideoPreviewFragment.this.controlsPadding.show();
                }
                // Fades in only when the overlay is not already visible, so repeated show events
                // don't restart the animation.
                if (VideoPreviewFragment.this.overlayView.getVisibility() != 0) {
                    Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                    fadeAnimation.setDuration(300);
                    VideoPreviewFragment.this.overlayView.setVisibility(View.VISIBLE);
                    VideoPreviewFragment.this.overlayView.startAnimation(fadeAnimation);
                }
            }
        };
    }

    @Override
    public void onStopVideo() {
        // In trimming mode a stop request restarts looping playback instead of stopping; otherwise
        // it does nothing.
        if (this.isTrimming) {
            onTrimStart();
        }
    }

    @Override
    public void pauseVideo() {
        pausePlayback();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is not attached to the container here, as the fragment framework attaches it.
        return BannerInflater.inflate(this.strings, layoutInflater, R.layout.video_preview, viewGroup, false);
    }

    @Override
    public void applyInsets(Rect rect) {
        View rootView = getView();
        if (rootView != null) {
            View findViewById = rootView.findViewById(R.id.video_panel);
            if (findViewById != null) {
                findViewById.setPadding(rect.left, rect.top, rect.right, rect.bottom);
            }
            ControlsPadding controlsPadding = this.controlsPadding;
            if (!rect.equals(controlsPadding.paddingRect)) {
                controlsPadding.paddingRect = new Rect(0, rect.top, 0, rect.bottom);
            }
        }
        if (getView() != null) {
            // The overlay adds video_controls_bottom_spacing to both its top and bottom insets.
            // controlsView below gets no bottom padding.
            this.overlayView.setPadding(rect.left, rect.top + getResources().getDimensionPixelSize(R.dimen.video_controls_bottom_spacing), rect.right, rect.bottom + getResources().getDimensionPixelSize(R.dimen.video_controls_bottom_spacing));
            this.controlsView.setPadding(rect.left, rect.top, rect.right, 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A player left from an earlier view must have been cleared by onDestroyView before a new
        // one is created.
        Preconditions.checkState(this.player == null);
        final MediaPreviewFragment.MediaProvider provider = getProvider();
        this.videoFile = provider.getFile(this.mediaId);
        // The provider may already hold the video info; otherwise it is parsed from the file, and
        // a parse failure ends the activity.
        this.videoInfo = provider.getVideoInfo(this.mediaId);
        if (this.videoInfo == null) {
            try {
                this.videoInfo = new MediaFileUtils.VideoInfo(this.videoFile);
            } catch (MediaFileUtils.InvalidMediaException e) {
                Log.e("videopreview/bad video", e);
                // A video that can't be read can't be previewed or cut: the preview closes.
                getActivity().finish();
                return;
            }
        }
        this.player = VideoPlayer.create(getContext(), this.videoFile.getAbsolutePath(), false);
        final ImageView thumbnailImage = (ImageView) view.findViewById(R.id.video_thumb);
        this.thumbnailView = view.findViewById(R.id.video_thumb_overlay);
        // For the item the screen opened on, the player starts fully transparent. The first frame
        // is shown in the image that carries the shared-element transition name, and the postponed
        // enter transition starts after that image is set.
        if (this.mediaId.equals(provider.getCurrentMediaId())) {
            this.player.getView().setAlpha(0.0f);
            this.thumbnailView.setVisibility(View.VISIBLE);
            ViewCompat.setTransitionName(thumbnailImage, this.mediaId.toString());
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            Bitmap frameAtTime = null;
            try {
                mediaMetadataRetriever.setDataSource(this.videoFile.getAbsolutePath());
                // If reading the first frame fails, including with NoSuchMethodError, a thumbnail
                // is created from the file instead. The retriever is released on both paths.
                frameAtTime = mediaMetadataRetriever.getFrameAtTime(0);
            } catch (Exception | NoSuchMethodError e) {
                Log.e("videopreview/getvideothumb", e);
                frameAtTime = MediaFileUtils.createVideoThumbnail(this.videoFile.getAbsolutePath());
            }
            MediaFileUtils.release(mediaMetadataRetriever);
            if (frameAtTime != null) {
                thumbnailImage.setImageBitmap(frameAtTime);
            }
            getActivity().supportStartPostponedEnterTransition();
        }
        this.isTrimming = provider.isTrimming(this.mediaId);
        this.isTranscodable = this.transcoder.canTranscode((byte) 3, this.videoFile);
        this.position = 0;
        this.endPosition = this.videoInfo.duration;
        // Example: 1920x1080 gives min(640, 1920) = 640; 480x360 gives 480.
        this.thumbSize = Math.min(640, Math.max(this.videoInfo.width, this.videoInfo.height));
        this.maxTrim = this.videoInfo.duration;
        boolean cTrue = false;
        boolean selfSelected = false;
        // cTrue becomes true only when exactly one item is selected and JidUtils.isBroadcast
        // accepts it. selfSelected becomes true when the list contains AccountHolder.instance.
        List selectedGroups = provider.getSelectedItems();
        if (!selectedGroups.isEmpty()) {
            if (selectedGroups.size() == 1) {
                cTrue = JidUtils.isBroadcast((Jid) selectedGroups.get(0));
            }
            selfSelected = selectedGroups.contains(AccountHolder.instance);
        }
        this.overlayView = view.findViewById(R.id.video_overlay);
        this.playButton = view.findViewById(R.id.video_play_button);
        this.playButton.setOnClickListener(v -> togglePlayback());
        this.sizeText = (TextView) view.findViewById(R.id.size_text);
        this.durationText = (TextView) view.findViewById(R.id.duration_text);
        this.timeText = (TextView) view.findViewById(R.id.time_text);
        this.controlsView = view.findViewById(R.id.controls_container);
        this.toggleIcon = (ImageView) view.findViewById(R.id.trim_toggle_icon);
        // At this point endPosition still equals the full duration, so this estimates the whole
        // video.
        long _estimateFileSize = estimateFileSize();
        int limitMb = JobQueue.mediaSizeLimitMb;
        // Shrinks the range in proportion to the size overshoot; the L suffix keeps the products
        // in long arithmetic. Example: limit 16, duration 60000, estimate 32 MiB gives maxTrim =
        // 60000 * 16 MiB / 32 MiB = 30000.
        if (_estimateFileSize > limitMb * 1048576L) {
            this.maxTrim = this.videoInfo.duration * limitMb * 1048576L / _estimateFileSize;
        }
        // Above the configured trim limit, the cap is applied only in the single-broadcast case.
        // The limit notice is shown for that case or when self is selected.
        if (this.maxTrim > this.appConfig.getMaxTrimLimit()) {
            if (cTrue) {
                this.maxTrim = this.appConfig.getMaxTrimLimit();
            }
            if (cTrue || selfSelected) {
                this.mediaConfig.notifyLimit(getContext());
            }
        }
        // The default selection becomes the allowed maximum. The re-estimate refreshes the size
        // and duration labels for it; its return value is not needed.
        this.endPosition = this.maxTrim;
        estimateFileSize();
        Point savedPoint = provider.getSavedPoint(this.mediaId);
        // A saved point stores the range as x = start and y = end, overriding the defaults just
        // computed.
        if (savedPoint != null) {
            this.position = savedPoint.x;
            this.endPosition = savedPoint.y;
        }
        this.timelineView = (VideoTimelineView) view.findViewById(R.id.video_timeline);
        this.timelineView.setVideo(this.videoFile, this.videoInfo.duration);
        this.timelineView.setRange(this.position, this.endPosition);
        // Trimming mode caps the range at the smaller of maxTrim and 7000.
        this.timelineView.setMaxTrim(this.isTrimming ? Math.min(this.maxTrim, 7000) : this.maxTrim);
        this.timelineView.setTrimListener(new VideoTimelineView.TrimListener() {
            @Override
            public void onTrimmed(long start, long end) {
                if (VideoPreviewFragment.this.player != null) {
                    VideoPreviewFragment.this.position = start;
                    VideoPreviewFragment.this.endPosition = end;
                    if (VideoPreviewFragment.this.position > VideoPreviewFragment.this.savedPosition || VideoPreviewFragment.this.player.getCurrentPosition() > VideoPreviewFragment.this.endPosition) {
                        VideoPreviewFragment.this.player.seekTo((int) VideoPreviewFragment.this.position);
                    }
                    VideoPreviewFragment.this.estimateFileSize();
                }
            }

            @Override
            public void onPositionChanged(long newPosition) {
                // Repeated reports of the same position are skipped, so no redundant seeks are
                // issued.
                if (VideoPreviewFragment.this.player != null && newPosition != VideoPreviewFragment.this.savedPosition) {
                    VideoPreviewFragment.this.savedPosition = newPosition;
                    VideoPreviewFragment.this.player.seekTo((int) newPosition);
                }
            }

            @Override
            public void onTrimStarted() {
                if (VideoPreviewFragment.this.player != null) {
                    VideoPreviewFragment.this.player.setLooping(false);
                    VideoPreviewFragment.this.player.pause();
                    VideoPreviewFragment.this.player.getView().setKeepScreenOn(false);
                    VideoPreviewFragment.this.doodleEditor.doodleView.pauseDoodle();
                    VideoPreviewFragment.this.timeText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTrimmingProgress(long newStart) {
                if (VideoPreviewFragment.this.player != null) {
                    VideoPreviewFragment.this.position = newStart;
                    VideoPreviewFragment.this.player.seekTo((int) VideoPreviewFragment.this.position);
                    // Rounds to the nearest second: position 1499 gives (1499 + 500) / 1000 = 1,
                    // and 1500 gives 2.
                    VideoPreviewFragment.this.timeText.setText(UpiPaymentLogger.formatDuration(VideoPreviewFragment.this.strings, (VideoPreviewFragment.this.position + 500) / 1000));
                }
            }
        });
        this.timelineView.setVideoPlayback(new VideoTimelineView.PlaybackListener() {
            @Override
            public void onPlay() {
                if (VideoPreviewFragment.this.player != null) {
                    VideoPreviewFragment.this.onTrimStart();
                }
            }

            @Override
            public void onPause() {
                if (VideoPreviewFragment.this.player != null) {
                    VideoPreviewFragment.this.pausePlayback();
                }
            }
        });
        // Playback completion goes to showPlayer.
        this.player.onCompletionListener = videoPlayer -> showPlayer(this, videoPlayer);
        if (this.player.getView() instanceof VideoSurfaceView) {
            VideoSurfaceView videoSurfaceView = (VideoSurfaceView) this.player.getView();
            // When the video counts as rotated for this device, width and height are swapped so
            // the surface matches the displayed orientation.
            videoSurfaceView.setVideoSize(this.videoInfo.isRotated(this.deviceInfo) ? this.videoInfo.height : this.videoInfo.width, this.videoInfo.isRotated(this.deviceInfo) ? this.videoInfo.width : this.videoInfo.height);
            final MessageStore.ThumbnailLoader thumbnailLoader = new MessageStore.ThumbnailLoader() {
                @Override
                public String getTag() {
                    return VideoPreviewFragment.this.videoFile.getAbsolutePath();
                }

                @Override
                public Bitmap run() {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(VideoPreviewFragment.this.videoFile.getAbsolutePath());
                        // MediaMetadataRetriever takes this time in microseconds, so this is a
                        // frame right at the start.
                        return retriever.getFrameAtTime(1L);
                    } catch (Exception | NoSuchMethodError e) {
                        Log.e("videopreview/getvideothumb", e);
                        return MediaFileUtils.createVideoThumbnail(VideoPreviewFragment.this.videoFile.getAbsolutePath());
                    } finally {
                        MediaFileUtils.release(retriever);
                    }
                }
            };
            final VideoSurfaceView videoSurfaceView2 = videoSurfaceView;
            final MessageStore.ThumbnailCallback thumbnailCallback = new MessageStore.ThumbnailCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoaded(Bitmap bitmap, boolean fromCache) {
                    if (bitmap != null) {
                        // The loaded frame sets the surface size and becomes its background;
                        // togglePlayback clears it when playback begins.
                        videoSurfaceView2.setVideoSize(bitmap.getWidth(), bitmap.getHeight());
                        videoSurfaceView2.setBackgroundDrawable(new BitmapDrawable(VideoPreviewFragment.this.getResources(), bitmap));
                    }
                }
            };
            MessageStore messageStore = provider.getMessageStore();
            // Without a message store, no background frame is loaded.
            if (messageStore != null) {
                messageStore.loadThumbnail(thumbnailLoader, thumbnailCallback);
            }
        }
        // Doodle setup runs only on a fresh creation, not when restoring from saved state.
        if (savedInstanceState == null) {
            String doodleJson = provider.getDoodleJson(this.mediaId);
            if (doodleJson == null) {
                // With no stored doodle, the editor's bitmap and crop rects span the whole frame
                // in display orientation, using the same rotation swap as the surface size.
                RectF _rectF = new RectF(0.0f, 0.0f, this.videoInfo.isRotated(this.deviceInfo) ? this.videoInfo.height : this.videoInfo.width, this.videoInfo.isRotated(this.deviceInfo) ? this.videoInfo.width : this.videoInfo.height);
                this.doodleEditor.doodleView.setBitmapRect(_rectF);
                this.doodleEditor.doodleView.setCropRect(_rectF);
            } else {
                DoodleModel doodleModel = new DoodleModel();
                try {
                    // A JSON error is logged, and the model is still set with whatever it loaded.
                    doodleModel.load(doodleJson, getContext(), this.bitmapSource, this.appConfig, this.strings, this.editorListener);
                } catch (JSONException e) {
                    Log.e("videopreview/error-loading-doodle", e);
                }
                this.doodleEditor.doodleView.setDoodle(doodleModel);
                this.doodleEditor.updateToolbar();
            }
        }
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.video_container);
        // -1 is MATCH_PARENT and 17 is Gravity.CENTER, so the player view fills the container,
        // centered.
        viewGroup.addView(this.player.getView(), new FrameLayout.LayoutParams(-1, -1, 17));
        this.player.seekTo(((int) this.position) + 1);
        View findViewById = view.findViewById(R.id.controls_padding);
        // Doubles the top padding of the controls padding view and keeps its other sides.
        findViewById.setPadding(findViewById.getPaddingLeft(), findViewById.getPaddingTop() * 2, findViewById.getPaddingRight(), findViewById.getPaddingBottom());
        viewGroup.setOnClickListener(v -> {
            // A tap shows the elapsed-time label (hidden while a handle is dragged) at the range
            // start, then toggles playback.
            if (this.timeText.getVisibility() != 0) {
                this.timeText.setVisibility(View.VISIBLE);
                this.timeText.setText(UpiPaymentLogger.formatDuration(this.strings, (this.position + 500) / 1000));
            }
            togglePlayback();
        });
        // For the opened item the preview container stays hidden until onEditStart fades it in.
        if (this.mediaId.equals(provider.getCurrentMediaId())) {
            View view2 = getView();
            Preconditions.checkViewNotNull(view2);
            view2.findViewById(R.id.video_preview_container).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(float x, float y) {
        // Touches are consumed while they fall inside the doodle edit area or the timeline is
        // being dragged.
        if (this.doodleEditor.isInsideEditArea(x, y) || this.timelineView.isDragging()) {
            return true;
        }
        return false;
    }

    /**
     * Treats the view as a circle whose diameter equals its height, anchored at the view's
     * top-left. Example: button at (100, 200) with height 80 has center (140, 240) and radius 40.
     * A touch at (170, 240) gives 900 <= 1600, so it is inside.
     */
    public final boolean isTouchInsideView(View view, float x, float y) {
        float radius = ((float) view.getHeight()) / 2.0f;
        float xOff = (view.getX() + radius) - x;
        float yOff = (view.getY() + radius) - y;
        if ((xOff * xOff) + (yOff * yOff) <= radius * radius) {
            return true;
        }
        return false;
    }

    @Override
    public void onEditStart() {
        // Nothing to reveal when the view setup ended early.
        if (this.player == null) {
            return;
        }
        View view = getView();
        Preconditions.checkViewNotNull(view);
        view = view.findViewById(R.id.video_preview_container);
        view.setVisibility(View.VISIBLE);
        Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(300);
        view.startAnimation(fadeAnimation);
        this.thumbnailView.setVisibility(View.INVISIBLE);
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(200);
        this.thumbnailView.startAnimation(fadeAnimation);
        // Undoes the alpha 0 applied in onViewCreated to the opened item's player view.
        this.player.getView().setAlpha(1.0f);
        this.player.getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewInitialized(View view) {
        // Without a player the view was never set up, so the controls are left untouched.
        if (this.player == null) {
            return;
        }
        view.findViewById(R.id.text_toggle).setVisibility(View.GONE);
        super.onViewInitialized(view);
        ImageView imageView = this.toggleIcon;
        int i = R.drawable.tool_trim;
        if (this.isTrimming) {
            i = R.drawable.tool_trim_on;
        }

        imageView.setImageResource(i);
        this.toggleIcon.setOnClickListener(v -> toggleTrimMode(this, v));
        // The trim toggle appears only when the current range is at most 7000 long. This is
        // decided once here and not updated as the range changes.
        if (this.endPosition - this.position <= 7000) {
            this.toggleIcon.setVisibility(View.VISIBLE);
        } else {
            this.toggleIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEditEnd() {
        // Reverses onEditStart: the thumbnail returns, and the player is stopped and hidden along
        // with the preview container.
        this.thumbnailView.setVisibility(View.VISIBLE);
        this.player.stop();
        this.player.getView().setVisibility(View.INVISIBLE);
        View view = getView();
        Preconditions.checkViewNotNull(view);
        view.findViewById(R.id.video_preview_container).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEditCancel() {
        this.controlsPadding.reset();
    }

    /**
     * Picks one of three estimates, updates the duration and size labels, and returns the size in
     * bytes. It must run after the text views are bound in onViewCreated.
     */
    public final long estimateFileSize() {
        long outFileLen;
        long dur = this.endPosition - this.position;

        // Selections shorter than 1000 are counted as 1000, so the labels show at least one
        // second.
        if (dur < 1000) {
            dur = 1000;
        }

        // A non-transcodable, untrimmed video already within the size limit is sent at its real
        // file length.
        if (!this.isTranscodable
                && this.position == 0
                && this.endPosition == this.videoInfo.duration
                && this.videoFile.length() <= JobQueue.mediaSizeLimitMb * 1048576L) {
            // The untrimmed file is sent as it is.
            outFileLen = this.videoFile.length();
        } else if (NetworkStateManager.getInstance().getNetworkType(false) == 1
                && (this.isTranscodable || this.videoInfo.supportsFormat((byte) (this.isTrimming ? 13 : 3)))) {
            // Estimate the transcoded size from the scaled resolution and bitrate.
            int width = this.videoInfo.width;
            // The resolution is scaled so its longer side equals thumbSize. Example: 1920x1080
            // with thumbSize 640 gives 640x360.
            int height = this.videoInfo.height;
            if (width >= height) {
                int resizedHeight = (height * this.thumbSize) / width;
                width = this.thumbSize;
                height = resizedHeight;
            } else {
                width = (width * this.thumbSize) / height;
                height = this.thumbSize;
            }

            // Bits per second are pixels times 2 in trimming mode, or times estimateBitrate
            // otherwise plus 96000. The result is multiplied by whole seconds (integer division)
            // and divided by 8 for bytes. Example in trimming mode: 640x360 = 230400 pixels gives
            // 460800 bits per second; a duration of 5000 gives 5 seconds, 2304000 bits and 288000
            // bytes.
            outFileLen = (long) (((float) (width * height) * (this.isTrimming
                                 ? 2.0f
                                 : VideoTranscoder.estimateBitrate(width, height, dur, 9))
                                + (this.isTrimming ? 0.0f : 96000.0f))
                         * (dur / 1000) / 8.0f);
        } else {
            // Scale the original size by the selected part of the duration.
            outFileLen = this.videoFile.length() * dur / this.videoInfo.duration;
        }
        // The duration label uses the clamped value in whole seconds. In the proportional case, a
        // 30000000-byte file of duration 60000 with a range of 15000 is estimated at 7500000
        // bytes.
        this.durationText.setText(UpiPaymentLogger.formatDuration(this.strings, dur / 1000));
        this.sizeText.setText(ArrayUtils.formatSize(this.strings, outFileLen));
        return outFileLen;
    }

    /**
     * Restarts the range: pauses if playing, seeks to range start and starts again through
     * onTrimStart.
     */
    public final void playFromStart() {
        if (this.player.isPlaying()) {
            pausePlayback();
        }
        this.player.seekTo((int) this.position);
        onTrimStart();
    }

    /**
     * Clears the frame background set by the thumbnail callback so the video shows through. A
     * playhead within 2000 of the range end rewinds first: with end 30000, a playhead of 28500
     * exceeds 28000, so playback restarts at position.
     */
    public final void togglePlayback() {
        if (this.player.isPlaying()) {
            pausePlayback();
        } else {
            this.player.getView().setBackgroundDrawable(null);
            if (this.player.getCurrentPosition() > this.endPosition - 2000) {
                this.player.seekTo((int) this.position);
            }
            onTrimStart();
        }
    }

    @Override
    public boolean pausePlayback() {
        if (this.player == null) {
            return false;
        }
        boolean isPlaying = this.player.isPlaying();
        this.player.pause();
        this.savedPosition = this.player.getCurrentPosition();
        this.doodleEditor.doodleView.pauseDoodle();
        this.player.getView().setKeepScreenOn(false);
        Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(200);
        this.playButton.startAnimation(fadeAnimation);
        this.playButton.setVisibility(View.VISIBLE);
        return isPlaying;
    }

    @Override
    public Bitmap getCurrentFrame() {
        // When the player has no frame to give, a thumbnail is created from the file instead.
        Bitmap bitmap = this.player.getCurrentFrame();
        return bitmap != null ? bitmap : MediaFileUtils.createVideoThumbnail(this.videoFile.getAbsolutePath());
    }

    @Override
    public void onTrimStart() {
        ScreenLock.acquire();
        this.thumbnailView.setVisibility(View.GONE);
        this.player.setLooping(this.isTrimming);
        this.player.start();
        this.doodleEditor.doodleView.resumeDoodle();
        this.player.getView().setKeepScreenOn(true);
        // Removing before posting keeps a single progressUpdater chain running, even when playback
        // is started repeatedly.
        this.player.getView().removeCallbacks(this.progressUpdater);
        this.player.getView().postDelayed(this.progressUpdater, 50);
        Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(200);
        this.playButton.startAnimation(fadeAnimation);
        this.playButton.setVisibility(View.INVISIBLE);
    }
}
