/*
 * Reacts to receipt and removal events for the fragment it is built with, which registers it in
 * onActivityCreated. Updates to the user's own statuses repaint the progress bar and the seen
 * label while the status broadcast jid is open. Removed own statuses are taken out of the
 * fragment's list at once, with the current index adjusted. A RemovalRunnable is then posted with
 * the removed collection and that index; refreshAfterRemoval takes these same arguments, drops the
 * cached pages and shows a status again.
 */
package com.lanvedor.status.playback.fragment;

import app.ui.AppGlobals;
import app.ui.MediaMetadata;
import app.ui.jid.ContactJid;
import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.main.status.playback.tasks.RemovalRunnable;
import app.main.store.ReceiptObserver;
import app.fieldstats.JidUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class StatusReceiptObserver extends ReceiptObserver {
    public final StatusPlaybackContactFragment fragment;

    public StatusReceiptObserver(StatusPlaybackContactFragment outer) {
        this.fragment = outer;
    }

    @Override
    public void onMessageUpdated(Message2 message, int receiptDevice) {
        // Applies only while the status broadcast jid is open, and only to the user's own messages
        // in the status chat.
        if (this.fragment.messages != null && JidUtils.isStatusJid(this.fragment.statusJid) && message != null && JidUtils.isStatusJid(message.key.getRemoteJid()) && message.key.fromMe) {
            // Every segment is recomputed from scratch: reset, then marked seen for albums whose
            // metadata is neither expired nor failed. The label changes only if the updated status
            // is the one at the current index.
            StatusPlaybackBaseFragment.ViewHolder holder = this.fragment.getViewHolder();
            holder.progressBar.reset();
            int index = 0;
            for (Message2 msg : this.fragment.messages) {
                MediaMetadata mediaMetadata = msg instanceof AlbumMessage ? ((AlbumMessage) msg).mediaMetadata : null;
                if (mediaMetadata != null && !mediaMetadata.expired && !mediaMetadata.failed) {
                    holder.progressBar.setSegmentSeen(index);
                }
                if (index == this.fragment.currentIndex && msg.key.equals(message.key)) {
                    this.fragment.updateSeenLabel(message);
                }
                index++;
            }
        }
    }

    @Override
    public void onMessagesRemoved(Collection<Message2> collection, Map<ContactJid, Integer> map) {
        if (this.fragment.messages != null) {
            // Example: list A, B, C, D showing C at index 2. Removing A gives index 1, still on C;
            // removing C itself keeps index 2, which now points at D.
            int index = this.fragment.currentIndex;
            boolean found = false;
            for (Message2 message : collection) {
                Message2.MessageKey key = message.key;
                // Only the user's own statuses in the status chat are looked up; other removals
                // are ignored.
                if (key.fromMe && JidUtils.isStatusJid(key.getRemoteJid())) {
                    Message2 matchingMessage = StatusPlaybackContactFragment.findMessage(this.fragment, message.key);
                    if (matchingMessage != null) {
                        found = true;
                        int position = this.fragment.messages.indexOf(matchingMessage);
                        if (position >= 0) {
                            this.fragment.messages.remove(position);
                            // Removing an earlier status shifts the current one back
                            if (position < index) {
                                index--;
                            }
                        }
                    }
                }
            }
            // Nothing is posted when none of the removed statuses was in the list.
            if (found) {
                AppGlobals globals = this.fragment.toaster;
                globals.handler.post(new RemovalRunnable(this, collection, index));
            }
        }
    }

    /**
     * Removing each key from the cache triggers entryRemoved, which hides and recycles that page.
     * If the index is past the end, as when the last status was removed, advanceOrSwipe hands over
     * to the navigator; otherwise currentIndex is set to -1 so setCurrentIndex shows the page
     * again.
     */
    public static void refreshAfterRemoval(StatusReceiptObserver outerInstance, Collection collection, int renderIndex) {
        Iterator<Message2> iter = collection.iterator();
        while (iter.hasNext()) {
            outerInstance.fragment.pageCache.remove(iter.next().key);
        }
        if (renderIndex >= outerInstance.fragment.messages.size()) {
            StatusPlaybackContactFragment.advanceOrSwipe(outerInstance.fragment, 4, 6);
            return;
        }
        outerInstance.fragment.updateProgressBar();
        outerInstance.fragment.currentIndex = -1;
        outerInstance.fragment.setCurrentIndex(renderIndex);
        outerInstance.fragment.syncPageSeek(outerInstance.fragment.getCurrentPage(), 4, 6);
    }
}
