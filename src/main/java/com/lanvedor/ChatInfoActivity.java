package com.lanvedor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.lanvedor.util.Log;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.fieldstats.JidUtils;
import app.ui.BaseActivity;
import app.ui.MediaCardCallback;
import app.ui.MediaCardListener;
import app.ui.MediaItem;
import app.ui.jid.ContactJid;
import app.ui.velrevo.ProtocolTreeNode;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.MessageStore;

/**
 * The base of the info screens of a chat (getChatJid): its picture, a photo or a placeholder, the
 * list the screen may hold, and the card of the chat's newest media where the screen has one: a
 * tap on a picture opens its file, "see all" the chat's media gallery.
 */
public abstract class ChatInfoActivity extends BaseActivity {
    public static final int MEDIA_CARD_ITEMS = 12;

    public final ContactStore2 chatStore = ContactStore2.getInstance();
    public final MessageStore messages = MessageStore.getInstance();
    public MediaCard mediaCard;

    public abstract ContactJid getChatJid();

    /** Opens the info screen of the chat's kind: a group's, a broadcast list's or a contact's. */
    public static void open(ChatInfo chat, Activity activity) {
        if (chat.isGroup()) {
            GroupChatInfo.open(chat, activity, null);
        } else if (chat.isBroadcastList()) {
            ListChatInfo.open(chat, activity, null);
        } else {
            ContactInfo.open(chat, activity, null);
        }
    }

    public ListView getListView() {
        return (ListView) findViewById(android.R.id.list);
    }

    public void setAvatar(Bitmap photo) {
        ImageView picture = (ImageView) findViewById(R.id.picture);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setBackgroundColor(0);
        picture.setImageBitmap(photo);
    }

    /** fill stretches the placeholder over the whole picture; else it is centred on the colour. */
    public void setAvatarPlaceholder(int drawableId, int colorId, boolean fill) {
        ImageView picture = (ImageView) findViewById(R.id.picture);
        picture.setScaleType(fill ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
        picture.setBackgroundColor(ContextCompat.getColor(this, colorId));
        picture.setImageDrawable(ContextCompat.getDrawable(this, drawableId));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.mediaCard = (MediaCard) findViewById(R.id.media_card);
        if (this.mediaCard != null && getChatJid() != null) {
            loadMediaCard();
        }
    }

    /** The card shows the chat's newest media messages, and is hidden when the chat has none. */
    public void loadMediaCard() {
        ContactJid jid = getChatJid();
        this.mediaCard.clear();
        this.mediaCard.setActionListener(new MediaCardCallback(this));
        int count = 0;
        try (Cursor cursor = ProtocolTreeNode.getInstance().getMediaCursor(jid)) {
            while (cursor.moveToNext()) {
                if (count < MEDIA_CARD_ITEMS) {
                    Message2 message = this.messages.readMessage(cursor, jid);
                    if (message instanceof AlbumMessage) {
                        this.mediaCard.addItem(message, new MediaCardListener(this, (AlbumMessage) message));
                    }
                }
                count++;
            }
        }
        this.mediaCard.setCount(count);
    }

    public static void handleMediaCardAction(ChatInfoActivity activity) {
        activity.startActivity(new Intent(activity, MediaGallery.class).putExtra("jid", activity.getChatJid().getRawString()));
    }

    /** Opens the media's file in an app that shows its kind; a file not here yet says so. */
    public static void handleMediaClick(ChatInfoActivity activity, AlbumMessage message, MediaItem item, int position) {
        Uri uri = message.mediaMetadata == null || message.mediaMetadata.file == null ? null
                : JidUtils.getShareUri(activity, message.mediaMetadata.file);
        if (uri == null) {
            activity.showToast(R.string.media_card_not_downloaded);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, message.mimeType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (ActivityNotFoundException e) {
            Log.w("chatinfo/media/no viewer " + position + " " + message.mimeType);
            activity.showToast(R.string.activity_not_found);
        }
    }
}
