package com.lanvedor.status.playback.fragment;

import android.graphics.Rect;

import androidx.fragment.app.Fragment;

import app.call.signal.Message2;
import app.ui.jid.UserJid;

/**
 * One page of the status playback: the statuses of one contact. The activity paging the contacts
 * is its navigator.
 */
public abstract class StatusPlaybackFragment extends Fragment {

    /**
     * Moves the playback between contacts and hears what the pages play.
     */
    public interface Navigator {
        /**
         * The position the playback of the shown status has reached, in ms.
         */
        int getCurrentPosition();

        void onStatusOpened(String jid);

        void onNoMessages(String jid);

        /**
         * Asks to move to the next contact (forward) or the previous one; false when there is
         * none.
         */
        boolean onSwipe(String jid, boolean forward, int xDelta, int yDelta);

        void onStatusViewed(UserJid jid, Message2 message);
    }

    /**
     * The activity when it pages the contacts, else null.
     */
    public Navigator getNavigator() {
        return getActivity() instanceof Navigator ? (Navigator) getActivity() : null;
    }

    public abstract String getJid();

    public abstract boolean isCurrentPageLoaded();

    public abstract void setPagePosition(int position);

    public abstract void setSeekPosition(int position);

    public abstract void onDragStateChanged(boolean dragging);

    public abstract void applyInsets(Rect insets);
}
