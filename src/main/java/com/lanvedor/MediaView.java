package com.lanvedor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lanvedor.videoplayback.ExoPlaybackControlView;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.core.store.CallNodeParser;
import app.core.util.ThumbnailLoader;
import app.main.common.BundleKeys;
import app.search.ChatSearchIndex;
import app.settings.ChatSettingsStore;
import app.ui.BannerInflater;
import app.ui.BasePhotoActivity;
import app.ui.JobQueue;
import app.ui.MediaItemCursor;
import app.ui.MediaLongClickListener;
import app.ui.PlaybackClickListener;
import app.ui.SharedElementTransition;
import app.ui.jid.ContactJid;
import app.ui.playback.PlaybackHelper;
import app.ui.rows.DbCursorHolder;
import app.ui.velrevo.ProtocolTreeNode;
import app.velrevo.ContactStore2;

import com.lanvedor.util.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photos and videos of a chat full screen, one a page, opened on the message in the extras
 * (its key, and the chat's jid). A photo zooms; a video plays and pauses with its button; a tap
 * shows or hides the bars; a long press shows the message in the chat; the title opens the chat's
 * gallery.
 */
public class MediaView extends BasePhotoActivity implements BasePhotoActivity.PhotoSource {
    public static final String EXTRA_JID = "jid";
    public static final String EXTRA_ORIGIN = "origin";
    /** The larger side of a photo as shown. */
    public static final int PHOTO_SIZE = 2048;

    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public final List<AlbumMessage> items = new ArrayList<>();
    public final Map<Integer, PlaybackHelper> players = new HashMap<>();
    public ContactJid jid;
    public int currentPosition;

    /**
     * Opens the viewer on the message; origin tells where from (1 the chat's rows, 2 the gallery).
     * The view the message was shown in, if any, moves into place as the viewer opens.
     */
    public static Intent buildIntent(AlbumMessage message, ContactJid jid, Context context, View view, int origin) {
        Intent intent = new Intent(context, MediaView.class).putExtra(EXTRA_JID, jid.getRawString()).putExtra(EXTRA_ORIGIN, origin);
        Bundle key = new Bundle();
        BundleKeys.putKey(key, message.key);
        intent.putExtras(key);
        if (view != null) {
            SharedElementTransition.putAnimationExtras(intent, view);
        }
        return intent;
    }

    /** Opens the viewer from the view that shows the message, the view moving into place. */
    public static void open(Context context, AlbumMessage message, View view, int origin) {
        Intent intent = buildIntent(message, message.key.getRemoteJid(), context, view, origin);
        SharedElementTransition.startSharedElementActivity(context, ChatSettingsStore.getInstance(), intent, view, DbCursorHolder.getTransitionName(message));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.loadError != null || this.pager == null) {
            finish();
            return;
        }
        loadContent();
        hideSystemUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        for (PlaybackHelper player : this.players.values()) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        for (PlaybackHelper player : this.players.values()) {
            player.release();
        }
        this.players.clear();
        super.onDestroy();
    }

    /**
     * The chat's photos and videos, oldest first, with the page of the message asked for.
     */
    @Override
    public void loadContent() {
        this.jid = ContactJid.fromString(getIntent().getStringExtra(EXTRA_JID));
        Message2.MessageKey key = BundleKeys.getKey(getIntent().getExtras());
        if (this.jid == null || key == null) {
            finish();
            return;
        }
        this.items.clear();
        Cursor cursor = ProtocolTreeNode.getInstance().getMediaCursor(this.jid);
        MediaItemCursor media = new MediaItemCursor(JobQueue.getInstance(), CallNodeParser.getInstance(), this.jid, cursor);
        try {
            while (media.moveToNext()) {
                AlbumMessage message = media.getMessage();
                if (message != null && (message.mediaType == 1 || message.mediaType == 3 || message.mediaType == 13)) {
                    this.items.add(0, message);
                }
            }
        } finally {
            media.close();
        }
        int start = getPosition(key);
        if (start < 0) {
            finish();
            return;
        }
        setPhotoSource(this);
        this.pager.setCurrentItem(start, false);
        onPageSelected(start);
    }

    @Override
    public Object getItems() {
        return this.items;
    }

    @Override
    public Object getSelectedItem() {
        return this.items.isEmpty() ? null : this.items.get(this.currentPosition);
    }

    @Override
    public Object getItemKey(int position) {
        return position < 0 || position >= this.items.size() ? null : this.items.get(position).key;
    }

    /**
     * The page's sender and time go to the bars; a video on another page stops playing.
     */
    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        for (Map.Entry<Integer, PlaybackHelper> player : this.players.entrySet()) {
            if (player.getKey() != position && player.getValue().isPlaying()) {
                player.getValue().pause();
            }
        }
        AlbumMessage message = this.items.get(position);
        setTitleText(message.key.fromMe ? getString(R.string.you) : this.chatNames.getDisplayName(this.contactStore.getContactInfo(this.jid)));
        setSubtitle(DateUtils.formatDateTime(this, message.timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    /**
     * The title opens the chat's gallery; opened from the gallery, the viewer goes back to it.
     */
    @Override
    public void setupContent() {
        if (!getIntent().getBooleanExtra("gallery", false)) {
            startActivity(new Intent(this, MediaGallery.class).putExtra(EXTRA_JID, this.jid.getRawString()));
        }
        finish();
    }

    public static boolean onMediaLongClick(MediaView mediaView, AlbumMessage item, View view) {
        Intent intent = Conversation.createIntent(mediaView, item.key.getRemoteJid()).putExtra("row_id", item.rowId);
        Bundle key = new Bundle();
        BundleKeys.putKey(key, item.key);
        mediaView.startActivity(intent.putExtras(key));
        mediaView.finish();
        return true;
    }

    public static void onPlaybackClick(MediaView mediaView, AlbumMessage message, ExoPlaybackControlView controlView, PlaybackHelper helper, View view) {
        if (helper.isPlaying()) {
            helper.pause();
        } else {
            // The still of the video's start makes way for the video.
            View page = mediaView.pager.findViewWithTag(message.key);
            if (page != null) {
                page.findViewById(R.id.media_view_photo).setVisibility(View.INVISIBLE);
            }
            helper.play();
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Pair<View, Object> getPageContent(int position) {
        AlbumMessage message = this.items.get(position);
        View page = BannerInflater.inflate(this.appResources, LayoutInflater.from(this), R.layout.media_view_page, this.pager, false);
        PhotoView photo = page.findViewById(R.id.media_view_photo);
        TextView caption = page.findViewById(R.id.media_view_caption);
        caption.setText(message.caption);
        caption.setVisibility(TextUtils.isEmpty(message.caption) ? View.GONE : View.VISIBLE);
        photo.setOnClickListener(v -> fadeChrome(!isChromeVisible()));
        photo.setOnLongClickListener(new MediaLongClickListener(this, message));
        File file = message.mediaMetadata == null ? null : message.mediaMetadata.file;
        if (file != null && file.exists()) {
            if (message.mediaType == 3 || message.mediaType == 13) {
                photo.setImageBitmap(MediaFileUtils.createVideoThumbnail(file.getAbsolutePath()));
                ExoPlaybackControlView controls = page.findViewById(R.id.media_view_controls);
                PlaybackHelper helper = new PlaybackHelper(this, file.getAbsolutePath(), controls);
                ((ViewGroup) page.findViewById(R.id.media_view_video)).addView(helper.getView(),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                controls.playButton.setOnClickListener(new PlaybackClickListener(this, message, controls, helper));
                this.players.put(position, helper);
            } else {
                Bitmap bitmap = ThumbnailLoader.decodeFile(file, PHOTO_SIZE);
                photo.setImageBitmap(bitmap);
            }
        }
        if (position == this.currentPosition) {
            photo.setTransitionName(DbCursorHolder.getTransitionName(message));
        }
        return Pair.create(page, message.key);
    }

    @Override
    public void removePage(int position) {
        PlaybackHelper player = this.players.remove(position);
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void finishUpdate() {
    }

    @Override
    public int getPosition(Object tag) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).key.equals(tag)) {
                return i;
            }
        }
        return PagerAdapter.POSITION_NONE;
    }
}
