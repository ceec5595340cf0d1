package app.main.status.playback.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.R;
import com.lanvedor.status.playback.fragment.StatusPlaybackBaseFragment;

import app.call.signal.Message2;
import app.core.MessageContext;
import app.core.MessageStats;
import app.core.feed.status.pager.StatusPlaybackHolder;
import app.core.media.MediaCache;
import app.core.platform.MediaSettings;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.MediaLimits;
import app.util.LinkExtractor;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import d.g.xa.status.holder.InviteLinkHolder;
import d.g.xa.status.holder.LinkMessageHolder;
import d.g.xa.status.holder.MessageHolder;
import app.call.signal.message.AlbumMessage;
import app.core.messages.types.SystemMessage;
import app.locale.AppResources;
import app.ui.MediaMetadata;
import d.g.t.AppContext;
import d.g.xa.status.holder.StaticPlayer;

/**
 * Makes the page of a status: a text status as large text, a photo status as its picture, a
 * status with a link through its holder. A status whose media can't be read says so and does not
 * play. A tap on the left third goes back a status, anywhere else on.
 */
public class PageFactory {
    public static volatile PageFactory instance;

    public final Context context;
    public final AppResources resources;

    public PageFactory(Context context, AppResources resources) {
        this.context = context;
        this.resources = resources;
    }

    public static PageFactory getInstance() {
        if (instance == null) {
            synchronized (PageFactory.class) {
                if (instance == null) {
                    instance = new PageFactory(AppContext.INSTANCE.context, AppResources.getInstance());
                }
            }
        }
        return instance;
    }

    @SuppressLint("ClickableViewAccessibility")
    public Page create(Activity activity, Message2 message, StatusPlaybackBaseFragment.PlaybackListener listener) {
        View view = null;
        String url = message instanceof SystemMessage && activity != null ? LinkExtractor.findUrl(message.getText()) : null;
        if (url != null) {
            return createLinkPage(activity, (SystemMessage) message, url, listener);
        }
        if (message instanceof SystemMessage) {
            TextView text = new TextView(this.context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            text.setText(message.getText());
            view = text;
        } else if (message instanceof AlbumMessage) {
            Bitmap bitmap = decode(((AlbumMessage) message).mediaMetadata);
            if (bitmap != null) {
                ImageView image = new ImageView(this.context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageBitmap(bitmap);
                view = image;
            }
        }
        boolean loaded = view != null;
        if (!loaded) {
            TextView text = new TextView(this.context);
            text.setGravity(Gravity.CENTER);
            text.setText(this.resources.getString(R.string.status_unavailable));
            view = text;
        }
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() < v.getWidth() / 3f) {
                    listener.onSwipeRight(0, 0);
                } else {
                    listener.onSwipeLeft(0, 0);
                }
            }
            return true;
        });
        StaticPlayer player = new StaticPlayer();
        player.ready = loaded;
        return new MediaPage(message, view, player, listener);
    }

    /**
     * A status with a link plays with its holder: a status that is just the link says so and
     * opens it on a tap; one with more text shows it with its links marked, and a tap on a link
     * opens the link's menu (an invite link with its group's preview).
     */
    @SuppressLint("ClickableViewAccessibility")
    public Page createLinkPage(Activity activity, SystemMessage message, final String url, final StatusPlaybackBaseFragment.PlaybackListener listener) {
        StatusPlaybackHolder.Host host = new StatusPlaybackHolder.Host();
        MessageContext context = new MessageContext(activity);
        final MessageHolder holder;
        StaticPlayer player;
        if (url.equals(message.getText().trim())) {
            LinkMessageHolder linkHolder = new LinkMessageHolder(() -> url, AppGlobals.getInstance(), MediaLimits.getInstance(), MessageStats.getInstance(),
                    MediaSettings.getInstance(), this.resources, context, host, message, MediaCache.getInstance());
            linkHolder.bindText();
            holder = linkHolder;
            player = linkHolder.player;
        } else {
            InviteLinkHolder inviteHolder = new InviteLinkHolder(AppGlobals.getInstance(), AccountInfo.getInstance(), MediaLimits.getInstance(),
                    MessageStats.getInstance(), MediaSettings.getInstance(), this.resources, context, PhoneNumberUtil.getInstance(), MediaCache.getInstance(), host, message);
            holder = inviteHolder;
            player = inviteHolder.player;
        }
        holder.getView().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (holder.isMenuVisible()) {
                    holder.performClick();
                } else if (!holder.isClickable() || !holder.onTouchSpan(event.getX(), event.getY())) {
                    if (event.getX() < v.getWidth() / 3f) {
                        listener.onSwipeRight(0, 0);
                    } else {
                        listener.onSwipeLeft(0, 0);
                    }
                }
            }
            return true;
        });
        StatusPlaybackHolder page = new StatusPlaybackHolder(message, holder, player, listener);
        host.page = page;
        return page;
    }

    private static Bitmap decode(MediaMetadata metadata) {
        if (metadata == null) {
            return null;
        }
        if (metadata.file != null) {
            return BitmapFactory.decodeFile(metadata.file.getPath());
        }
        return metadata.filePath == null ? null : BitmapFactory.decodeFile(metadata.filePath);
    }
}
