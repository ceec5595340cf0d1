package app.core.feed.status.pager;

import android.view.View;

import com.lanvedor.status.playback.fragment.StatusPlaybackBaseFragment;

import app.call.signal.Message2;
import app.main.status.playback.page.MediaPage;
import d.g.xa.status.holder.MessageHolder;
import d.g.xa.status.holder.StaticPlayer;

/**
 * A status page that a MessageHolder shows and plays, a status with a link: the holder says when
 * the status has played to the end, and the playback holds while the holder's link menu shows.
 */
public class StatusPlaybackHolder extends MediaPage {
    public final MessageHolder holder;
    public boolean completed;

    public StatusPlaybackHolder(Message2 message, MessageHolder holder, StaticPlayer player, StatusPlaybackBaseFragment.PlaybackListener listener) {
        super(message, holder.getView(), player, listener);
        this.holder = holder;
    }

    /** Where the holder's calls go: the page it shows on, once the page is made. */
    public static class Host implements MessageHolder.Host {
        public StatusPlaybackHolder page;

        /** The status has played to the end: the page stops and the playback goes on, once. */
        public void onComplete() {
            if (!page.completed) {
                page.completed = true;
                page.stop();
                page.listener.onSwipeLeft(0, 0);
            }
        }

        public void onRestart() {
            page.completed = false;
            page.start();
        }
    }

    @Override
    public void checkCompleted() {
        if (this.holder.getProgress() < 100f) {
            super.checkCompleted();
        }
    }

    /** Going back to the start plays the status again. */
    @Override
    public void seekTo(long position) {
        if (position == 0 && this.started) {
            this.holder.restart();
        } else {
            super.seekTo(position);
        }
    }

    /** The link menu holds the playback. */
    public void showMenu() {
        stop();
    }

    public void hideMenu() {
        if (this.visible && this.view.getVisibility() == View.VISIBLE) {
            start();
        }
    }
}
