/*
 * Shows one chat's media as a grid backed by a cursor, and keeps that grid current while the chat
 * changes. onActivityCreated reads the chat id from the host intent, loads media through the base
 * class, then registers a receipt observer; onDestroy unregisters it. The observer requeries or
 * reloads only when an event concerns this chat. GalleryCursor turns cursor rows into typed
 * MediaItem objects on demand and caches them by position until the next requery. Taps and long
 * presses go through the host activity cast to SelectionHelper, so selection state lives in the
 * activity.
 */
package com.lanvedor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.collection.LruCache;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.lanvedor.gallerypicker.MediaGalleryFragmentBase;
import com.lanvedor.gallerypicker.RecyclerFastScroller;

import app.ui.GallerySelectionCallbacks;
import app.ui.MediaItemCursor;
import app.ui.SelectionHelper;
import app.ui.SharedElementTransition;
import app.ui.JobQueue;
import app.settings.ChatSettingsStore;
import app.util.Preconditions;
import app.core.util.ThumbnailLoader;
import app.fieldstats.JidUtils;
import app.ui.media.MediaGridView;
import app.ui.media.MediaRow;
import app.ui.media.MediaCursorSource;
import app.ui.media.MediaItem;
import app.ui.media.MediaItemView;
import app.ui.media.GifItem;
import app.ui.media.VideoItem;
import app.ui.media.DocumentItem;
import app.ui.media.PhotoItem;
import app.ui.media.AudioItem;
import app.ui.jid.Jid;
import app.ui.jid.ContactJid;
import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.ui.signal.messages.DocumentMessage2;
import app.ui.rows.DbCursorHolder;
import app.main.store.ReceiptObserver;
import app.ui.velrevo.ProtocolTreeNode;
import app.velrevo.ReceiptHandler;
import app.core.store.CallNodeParser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements GalleryPage so the host can call refresh and search on this page; search does nothing
 * here.
 */
public class MediaGalleryFragment extends MediaGalleryFragmentBase implements MediaGallery.GalleryPage {

    /**
     * Singletons taken once at construction; createMediaSource passes four of them into each new
     * GalleryCursor, and onItemClick uses mediaFileCache for the transition.
     */
    public final JobQueue contactStore = JobQueue.getInstance();
    public final ChatSettingsStore mediaFileCache = ChatSettingsStore.getInstance();
    public final CallNodeParser mediaRepository = CallNodeParser.getInstance();
    public final ProtocolTreeNode cursorFactory = ProtocolTreeNode.getInstance();
    public final ThumbnailLoader thumbnailLoader = ThumbnailLoader.getInstance();
    public final ReceiptHandler contentObservers = ReceiptHandler.INSTANCE;
    /**
     * Listens for message events for every chat and filters them down to chatJid before touching
     * the grid.
     */
    public final ReceiptObserver observer =
        new ReceiptObserver() {
            @Override
            public void onChatMessagesChanged(Collection<Message2> messages, ContactJid jid, Map<ContactJid, Integer> counts, boolean updated) {
                // Events that arrive while no media source is set are ignored.
                GalleryCursor cursor = (GalleryCursor) MediaGalleryFragment.this.mediaSource;
                if(cursor == null) {
                    return;
                }
                // With a non-empty batch, the loop breaks to the requery on the first message
                // whose remote jid equals chatJid, and returns once the iterator runs out. For
                // example, a batch of three messages that all come from other chats does no work.
                if(messages != null && !messages.isEmpty()) {
                    Iterator iterator = messages.iterator();
                    while(true) {
                        if(iterator.hasNext()) {
                            Message2 msg = (Message2) iterator.next();
                            if(msg.key.getRemoteJid() == null || !((Object)msg.key.getRemoteJid()).equals(chatJid)) {
                                continue;
                            }

                            break;
                        }

                        return;
                    }
                }
                else if(jid != null) {
                    // Only requery when the change concerns this chat
                    boolean mismatch = false;
                    // The same reference counts as a match. Otherwise the ids match only if user,
                    // server and device all agree, and a chatJid that is not a Jid never matches.
                    // When both messages and jid are empty or null, the code falls through to the
                    // requery.
                    if(chatJid != jid) {
                        if(!(chatJid instanceof Jid)) {
                            mismatch = true;
                        }
                        else {
                            Jid changed = (Jid)jid;
                            Jid current = (Jid)chatJid;
                            if(!JidUtils.areEqual(((Object)changed.user), ((Object)current.user))) {
                                mismatch = true;
                            }
                            else if(!changed.server.equals(current.server)) {
                                mismatch = true;
                            }
                            else if(changed.device != current.device) {
                                mismatch = true;
                            }
                        }
                    }
                    if(mismatch) {
                        return;
                    }
                }

                // The requery swaps in a fresh cursor and clears the item cache, so every cell
                // rebinds against the new rows.
                cursor.requery();
                MediaGalleryFragment.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onMessagesRemoved(Collection<Message2> messages, Map<ContactJid, Integer> counts) {
                // A removal triggers a full loadMedia instead of a requery, and only when at least
                // one removed message belongs to chatJid.
                boolean found = false;
                Iterator iterator = messages.iterator();
                while(true) {
                    if(iterator.hasNext()) {
                        Message2 msg = (Message2)iterator.next();
                        if(msg.key.getRemoteJid() == null || !((Object) msg.key.getRemoteJid()).equals(chatJid)) {
                            continue;
                        }
                    }
                    else {
                        break;
                    }

                    found = true;
                    break;
                }

                if(!found) {
                    return;
                }
                else {
                    MediaGalleryFragment.this.loadMedia(false, false);
                }
            }
        };
    /**
     * Stays null until onActivityCreated sets it, so the observer and createMediaSource rely on
     * that call having run.
     */
    public ContactJid chatJid;

    public MediaGalleryFragment() {
        super();
    }

    @Override
    public void refresh() {
        // Rebinds cells without requerying, for example after selection state changes in the
        // activity.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onActivityCreated, so the observer cannot
        // outlive the fragment.
        this.contentObservers.unregisterObserver(this.observer);
    }

    @Override
    public MediaItemView createItemView() {
        return new MediaGridView(this.getActivity());
    }

    @Override
    public MediaGalleryFragmentBase.MediaSourceProvider createMediaSourceProvider() {
        return new GallerySelectionCallbacks(this);
    }

    @Override
    public boolean isSelectionActive() {
        return this.getSelectionHelper().isInSelectionMode();
    }

    /**
     * The host activity must implement SelectionHelper; otherwise this cast throws
     * ClassCastException on first use.
     */
    public final SelectionHelper getSelectionHelper() {
        return (SelectionHelper) this.getActivity();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        FragmentActivity activity = this.getActivity();
        Preconditions.checkNotNull(activity);
        // The host intent must carry the chat id under "jid"; checkNotNull stops here if none
        // results.
        this.chatJid = ContactJid.fromString(((FragmentActivity) activity).getIntent().getStringExtra("jid"));
        Preconditions.checkNotNull(this.chatJid);
        // Enables nested scrolling on the grid and on a second view, so enclosing scrolling
        // parents receive their scroll events.
        ViewCompat.setNestedScrollingEnabled(super.recyclerView, true);
        Preconditions.checkNotNull(this.getView());
        ViewCompat.setNestedScrollingEnabled(this.getView().findViewById(2131297612), true);
        // Runs only after chatJid is set, because createMediaSource reads chatJid.
        this.loadMedia(false, false);
        // Only a MediaGallery host supplies the scroll listener and the coordinator and app bar
        // that the fast scroller attaches to.
        if(this.getActivity() instanceof MediaGallery) {
            ((RecyclerView)this.recyclerView).addOnScrollListener(((MediaGallery)this.getActivity()).getScrollListener());
            ((RecyclerFastScroller)this.getView().findViewById(2131298074)).attachToAppBar(((CoordinatorLayout)((Activity)this.getActivity()).findViewById(2131296785)), ((AppBarLayout)((Activity)this.getActivity()).findViewById(2131296356)));
        }

        // Registered last so no change event runs before chatJid and the media are ready. onDestroy()
        // unregisters the same observer.
        this.contentObservers.registerObserver(this.observer);
    }

    @Override
    public boolean onItemLongClick(MediaRow row, MediaItemView itemView) {
        // Rows are assumed to be MediaItem instances; the selection key is the message, not the
        // position.
        AlbumMessage msg = ((MediaItem)row).message;
        if(this.getSelectionHelper().isInSelectionMode()) {
            itemView.setChecked(this.getSelectionHelper().toggleSelection(msg));
        }
        else {
            // A long press outside selection mode starts selection with this message; inside
            // selection mode it toggles like a tap. Returning true consumes the event.
            this.getSelectionHelper().startSelection(msg);
            itemView.setChecked(true);
        }
        return true;
    }

    @Override
    public void search(String text) {
    }

    @Override
    public void onItemClick(MediaRow row, MediaItemView itemView) {
        AlbumMessage msg = ((MediaItem)row).message;
        // While selecting, a tap toggles the item instead of opening the viewer.
        if(this.getSelectionHelper().isInSelectionMode()) {
            itemView.setChecked(this.getSelectionHelper().toggleSelection(msg));
            return;
        }
        ContactJid jid = this.chatJid;
        FragmentActivity activity = this.getActivity();
        Preconditions.checkNotNull(activity);
        // The intent marks the gallery as its origin and records the uptime of the tap under
        // "start_t".
        Intent intent = MediaView.buildIntent(msg, jid, activity, itemView, 2).putExtra("gallery", true).putExtra("start_t", SystemClock.uptimeMillis());

        Context context = this.getContext();
        Preconditions.checkNotNull(context);
        // The transition name comes from the message, so the opened viewer can match this cell for
        // the shared-element animation.
        SharedElementTransition.startSharedElementActivity(context, this.mediaFileCache, intent, itemView, DbCursorHolder.getTransitionName(msg));
    }

    @Override
    public boolean isItemSelected(int position) {
        SelectionHelper helper = this.getSelectionHelper();
        // The position must map to a row; an out-of-range position yields null, and checkNotNull
        // fails on it.
        MediaItem item = ((GalleryCursor)super.mediaSource).getItem(position);
        Preconditions.checkNotNull(item);
        return helper.isSelected(item.message);
    }

    /**
     * Builds a fresh source from the fragment's singletons, the current chatJid and the fragment's
     * resolver, which photo items use.
     */
    public static MediaCursorSource createMediaSource(MediaGalleryFragment fragment, boolean flag) {
        return new GalleryCursor(fragment.contactStore, fragment.mediaRepository, fragment.cursorFactory, fragment.thumbnailLoader, fragment.chatJid, fragment.getResolver());
    }

    /**
     * Adapts a MediaItemCursor to MediaCursorSource. Rows become MediaItem objects lazily, and the
     * synchronized methods keep cursor moves and cursor swaps from interleaving.
     */
    private static class GalleryCursor implements MediaCursorSource {
        public final ContactJid jid;
        public final MediaItemCursor cursor;
        public final ContentResolver resolver;
        public final LruCache<Integer, MediaItem> itemCache;
        public final ProtocolTreeNode cursorFactory;
        public final ThumbnailLoader thumbnailLoader;

        public GalleryCursor(JobQueue jobQueue, CallNodeParser parser, ProtocolTreeNode cursorFactory, ThumbnailLoader thumbnailLoader, ContactJid jid, ContentResolver resolver) {
            super();
            // Holds up to 512 items keyed by row position; each entry counts as one toward that
            // limit.
            this.itemCache = new LruCache<>(512);
            this.jid = jid;
            this.cursorFactory = cursorFactory;
            this.thumbnailLoader = thumbnailLoader;
            this.resolver = resolver;
            // Wraps the factory's cursor for this chat; requery later replaces only the inner
            // cursor, so this wrapper and its observers stay in place.
            this.cursor = new MediaItemCursor(jobQueue, parser, this.jid, cursorFactory.getMediaCursor(this.jid));
        }

        @Override
        public HashMap<String, String> getExtras() {
            return null;
        }

        @Override
        public synchronized void close() {
            this.cursor.close();
        }

        /**
         * Reads the message at the cursor's current position, so the caller must have moved the
         * cursor first, as getItem does under the lock.
         */
        public MediaItem createItem(MediaItemCursor itemCursor) {
            AlbumMessage message = itemCursor.getMessage();
            Preconditions.checkNotNull(message);
            String path = null;
            // The path stays null when the message has no metadata or no file, and each item type
            // receives that null as it stands.
            if(message.mediaMetadata != null && message.mediaMetadata.file != null) {
                path = message.mediaMetadata.file.getAbsolutePath();
            }

            // Media types without a gallery representation get a placeholder item
            byte type = message.mediaType;
            MediaItem item = null;
            // Paired type codes share an item class. For example, codes 9 and 26 both build a
            // VideoItem, which casts the message to DocumentMessage2 to read its caption.
            switch(type) {
                case 1:
                case 25: {
                    item = new PhotoItem(this.resolver, path, message.timestamp);
                    break;
                }
                case 2: {
                    item = new GifItem(path, message.timestamp, message.duration);
                    break;
                }
                case 9:
                case 26: {
                    item = new VideoItem(this.thumbnailLoader, path, message.timestamp, ((DocumentMessage2)message).caption, message.mimeType);
                    break;
                }
                case 3:
                case 28: {
                    item = new AudioItem(path, message.timestamp, message.duration);
                    break;
                }
                case 13:
                case 29: {
                    item = new DocumentItem(path, message.timestamp, message.duration);
                    break;
                }
                default: {
                    item = new EmptyMediaItem();
                }
            }

            // The message is attached after construction, so every item type, including
            // EmptyMediaItem, can reach it.
            item.message = message;
            return item;
        }

        @Override
        public MediaItem getItem(int position) {
            // The cache is read outside the lock; a miss takes the lock before moving the shared
            // cursor.
            MediaItem result = this.itemCache.get(Integer.valueOf(position));
            if(result == null) {
                synchronized(this) {
                    if(((AbstractCursor)this.cursor).moveToPosition(position)) {
                        result = this.createItem(this.cursor);
                    }
                    else {
                        result = null;
                    }
                    // A null result is never cached, so a position past the end is looked up again
                    // on each call.
                    if(result != null) {
                        this.itemCache.put(Integer.valueOf(position), result);
                    }
                }
            }

            return result;
        }

        @Override
        public int getCount() {
            return this.cursor.getCount();
        }

        @Override
        public boolean isEmpty() {
            return this.cursor.getCount() == 0 ? true : false;
        }

        @Override
        public void registerContentObserver(ContentObserver contentObserver) {
            MediaItemCursor itemCursor = this.cursor;
            if(itemCursor != null) {
                ((AbstractCursor)itemCursor).registerContentObserver(contentObserver);
            }
        }

        @Override
        public synchronized void requery() {
            MediaItemCursor itemCursor = this.cursor;
            if(itemCursor != null) {
                // The fresh cursor is obtained before the old one is closed, and the method holds
                // the lock, so getItem never reads a closed cursor during the swap.
                Cursor freshCursor = this.cursorFactory.getMediaCursor(this.jid);
                itemCursor.cursor.close();
                itemCursor.cursor = freshCursor;
                // Resetting the cached position and moving to -1 makes the next moveToPosition
                // read from the new cursor.
                itemCursor.cachedPosition = -1;
                ((AbstractCursor)itemCursor).moveToPosition(-1);
            }

            // trimToSize(-1) evicts every entry, because positions now refer to the new rows.
            this.itemCache.trimToSize(-1);
        }

        @Override
        public void unregisterContentObserver(ContentObserver contentObserver) {
            MediaItemCursor itemCursor = this.cursor;
            if(itemCursor != null) {
                ((AbstractCursor)itemCursor).unregisterContentObserver(contentObserver);
            }
        }
    }

    /**
     * A placeholder item for media types without a gallery representation. It has no thumbnail,
     * path, MIME type or duration, and only its timestamp comes from the message.
     */
    private static class EmptyMediaItem extends MediaItem {
        @Override
        public long getTimestamp() {
            return this.message.timestamp;
        }

        @Override
        public Bitmap getThumbnail(int size) {
            return null;
        }

        @Override
        public String getFilePath() {
            return "";
        }

        @Override
        public Uri getUri() {
            return Uri.parse("");
        }

        @Override
        public String getMimeType() {
            return null;
        }

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public int getType() {
            // Returns -1 as its type, which differs from the type codes that createItem maps to
            // concrete items.
            return -1;
        }
    }
}
