/*
 * Shows a link status as centred text in a FrameLayout and times it with its own StaticPlayer. The
 * link string comes from a TextSource, so any wrapped value that gives text can be shown. The
 * Message2 row only picks the from-me wording and decides forwarding. bindText builds the text
 * from a formatted string resource, swaps its URLSpans for ClickableLinkSpans, and makes a tap
 * anywhere on the label open the link.
 */
package d.g.xa.status.holder;

import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.lanvedor.R;
import com.lanvedor.TextEmojiLabel;
import com.lanvedor.conversationrow.ConversationRow;

import app.ui.AppGlobals;
import app.core.ClickableLinkSpan;
import app.ui.MediaLimits;
import app.core.MessageContext;
import app.core.MessageStats;
import app.core.feed.status.pager.StatusPlaybackHolder;
import app.core.media.MediaCache;
import app.call.signal.Message2;
import app.call.signal.MessageHelper;
import app.core.platform.MediaSettings;
import app.locale.AppResources;
import app.util.ActionListener;
import app.util.Preconditions;
import d.g.xa.status.TextSource;

/**
 * Handles presentation of a link (url) message.
 */
public class LinkMessageHolder extends MessageHolder {

    public final TextSource<?> message;
    public final Message2 messageRow;


    // views
    public final FrameLayout container;
    public final TextEmojiLabel textLabel;

    // services
    public final MediaCache bubbleHost;
    public final MediaLimits sharedState;
    /**
     * Created here rather than taken from a view holder, so each holder has its own playback
     * clock.
     */
    public final StaticPlayer player = new StaticPlayer();

    public LinkMessageHolder(TextSource<?> message, AppGlobals appGlobals, MediaLimits sharedState,
                      MessageStats stats, MediaSettings settings,
                      AppResources resources, MessageContext context,
                      Host host, Message2 messageRow, MediaCache bubbleHost) {
        super(appGlobals, stats, settings, resources, context, host);
        this.message = message;
        this.sharedState = sharedState;
        Preconditions.checkNotNull(messageRow);
        this.messageRow = messageRow;
        this.bubbleHost = bubbleHost;

        textLabel = new TextEmojiLabel(getContext());
        textLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.minimal_background));
        textLabel.setGravity(Gravity.CENTER);
        textLabel.setTextSize(ConversationRow.getTextSize(getContext().getResources(), resources));
        // Padding on every side equals the text size truncated to whole pixels; for example, a
        // 16.5 px text size gives 16 px of padding.
        int linkPadding = (int) ConversationRow.getTextSize(getContext().getResources(), resources);
        textLabel.setPadding(linkPadding, linkPadding, linkPadding, linkPadding);

        container = new FrameLayout(getContext());
        container.addView(textLabel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    // MessageHolder overrides
    @Override
    public void onClick() {
        // do nothing
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public long getDuration() {
        return player.duration;
    }

    @Override
    public float getProgress() {
        // Capped at 100 percent; for example, 1500 of 6000 gives 25. Every call that reaches 100
        // tells the host the status is complete.
        float progress = Math.min(100f, 100f * player.getPosition() / player.duration);
        if (progress >= 100f) {
            ((StatusPlaybackHolder.Host) host).onComplete();
        }
        return progress;
    }

    @Override
    public boolean isForwardable() {
        return MessageHelper.canForward(sharedState, messageRow);
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void resume() {
        player.resume();
    }

    @Override
    public void restart() {
        player.seekTo(0L);
        player.resume();
        ((StatusPlaybackHolder.Host) host).onRestart();
    }

    @Override
    public void stop() {
        player.pause();
    }

    @Override
    public void bindText() {
        final String linkText = message.getText().toString();
        int resId;
        // From-me rows use their own string resource. The url is HTML-escaped before formatting,
        // so characters such as & or < stay literal when the result is parsed as HTML.
        if (messageRow.key.fromMe) {
            resId = R.string.photo_link_message_from_me;
        } else {
            resId = R.string.photo_link_message;
        }
        String fullText = resources.formatString(resId, new Object[]{TextUtils.htmlEncode(linkText)});
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(fullText));
        // Each URLSpan from the parsed HTML is removed and replaced over the same range by a
        // ClickableLinkSpan that gets the toaster, clipboard and link handler.
        for (URLSpan span : spannable.getSpans(0, fullText.length(), URLSpan.class)) {
            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableLinkSpan(
                            toaster, clipboard, linkHandler, span.getURL(), 0xFF00AB97),
                    spanStart, spanEnd, 0);
        }
        textLabel.setText(spannable);
        // A tap on the label opens the raw link text as a uri, whichever part of the label was
        // hit.
        textLabel.setOnClickListener(new ActionListener() {
            @Override
            public void onAction(View v) {
                linkHandler.open(v.getContext(), Uri.parse(linkText));
            }
        });
    }
}
