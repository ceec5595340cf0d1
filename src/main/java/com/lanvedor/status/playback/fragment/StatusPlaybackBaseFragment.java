package com.lanvedor.status.playback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.R;
import com.lanvedor.status.playback.widget.StatusPlaybackProgressView;

import app.call.signal.Message2;

/**
 * The screen of one contact's statuses: a header with the contact, a progress bar of one segment
 * a status, and the page of the status shown. The pager makes it the current page with
 * restoreCurrentPage and leaves it with onPageSelected.
 */
public abstract class StatusPlaybackBaseFragment extends StatusPlaybackFragment {
    /**
     * The page is the one the pager shows.
     */
    public boolean userVisible;
    /**
     * The page was made current at least once, so its statuses may start.
     */
    public boolean ready;
    public boolean dragging;
    public int playbackMode;
    public ViewHolder viewHolder;

    /**
     * What the page of one status reports back to the fragment that shows it.
     */
    public abstract static class PlaybackListener {
        /**
         * Go on to the next status; false when there is none.
         */
        public abstract boolean onSwipeLeft(int touchDownPercent, int touchDownY);

        /**
         * Go back to the previous status; false when there is none.
         */
        public abstract boolean onSwipeRight(int touchDownPercent, int touchDownY);

        public abstract void onPlaybackStarted();

        public abstract void onMessageDelete(Message2 message);

        public abstract void onForwardRequested(Message2 message);
    }

    public static class ViewHolder {
        public final View view;
        public final StatusPlaybackProgressView progressBar;
        public final View overlayView;
        public final ViewGroup pageContainer;
        public final TextView timeLabel;
        public final View actionBar;
        public final ImageView avatarView;
        public final View loadingView;

        public ViewHolder(View view) {
            this.view = view;
            this.progressBar = view.findViewById(R.id.status_playback_progress);
            this.overlayView = view.findViewById(R.id.status_playback_overlay);
            this.pageContainer = view.findViewById(R.id.status_playback_page_container);
            this.timeLabel = view.findViewById(R.id.status_playback_time);
            this.actionBar = view.findViewById(R.id.status_playback_action_bar);
            this.avatarView = view.findViewById(R.id.status_playback_avatar);
            this.loadingView = view.findViewById(R.id.status_playback_loading);
        }
    }

    /**
     * The contact's menu (mute or unmute) shows in the activity's bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.status_playback_contact, container, false);
        this.viewHolder = new ViewHolder(view);
        return view;
    }

    public ViewHolder getViewHolder() {
        return this.viewHolder;
    }

    public void setPlaybackMode(int mode) {
        this.playbackMode = mode;
        if (this.viewHolder != null) {
            updatePageVisibility();
        }
    }

    /**
     * The pager shows this contact now.
     */
    public void restoreCurrentPage() {
        this.userVisible = true;
        this.ready = true;
        updatePageVisibility();
    }

    /**
     * The pager moved on to another contact.
     */
    public void onPageSelected() {
        this.userVisible = false;
        updatePageVisibility();
    }

    public boolean isPlaybackVisible() {
        return this.userVisible && isResumed();
    }

    /**
     * Starts the pages that may play now and stops the others.
     */
    public abstract void updatePageVisibility();
}
