package com.lanvedor.videoplayback;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.R;

import app.ui.MediaState;
import app.ui.PlaybackListener;

/**
 * A video's controls: a play or pause button and its position of its length. Hidden until the
 * video can play; the screen stays on while it plays.
 */
public class ExoPlaybackControlView extends LinearLayout implements PlaybackListener {
    public ImageView playButton;
    public TextView timeText;
    public boolean playing;

    public ExoPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.playButton = findViewById(R.id.playback_play);
        this.timeText = findViewById(R.id.playback_time);
        setPlaying(false);
    }

    @Override
    public void onMediaChanged(MediaState state) {
        this.timeText.setText(DateUtils.formatElapsedTime(state.position / 1000) + " / " + DateUtils.formatElapsedTime(state.duration / 1000));
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        this.playing = isPlaying;
        setKeepScreenOn(isPlaying);
        this.playButton.setImageResource(isPlaying ? R.drawable.ic_video_pause : R.drawable.ic_video_play);
        this.playButton.setContentDescription(getContext().getString(isPlaying ? R.string.video_pause : R.string.video_play));
    }

    @Override
    public void onPause() {
        setControlsVisible(true);
    }

    @Override
    public void setControlsVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onStop() {
        this.timeText.setText(null);
    }
}
