/*
 * Presents a text status in the status player and shows a menu for a link in that text when the
 * link is touched. The view comes from MediaMessageHolder.create, and that holder's static content
 * player drives progress, pause, resume and restart. onTouchSpan maps a touch to a LinkSpan.
 * showLinkMenu inflates the menu into the activity's status_playback_container with a scale-in and
 * wires the open, warning and long-press actions, and showMenuAnimation scales the menu out and
 * hides it. The page host, reached by casting host to StatusPlaybackHolder.Host, is told when the
 * menu shows and hides, and on completion and restart.
 */
package d.g.xa.status.holder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvedor.AcceptInviteLinkActivity;
import com.lanvedor.DialogToastActivity;
import com.lanvedor.R;
import com.lanvedor.SuspiciousLinkWarningDialogFragment;
import com.lanvedor.TextEmojiLabel;
import com.lanvedor.conversationrow.ConversationRow;
import com.lanvedor.util.Log;

import app.ui.AppGlobals;
import app.ui.AccountInfo;
import app.ui.BannerInflater;
import app.core.LinkSpan;
import app.ui.MediaLimits;
import app.core.MessageContext;
import app.core.MessageStats;
import app.core.feed.status.pager.StatusPlaybackHolder;
import app.core.feed.status.holder.MediaMessageHolder;
import app.core.media.MediaCache;
import app.core.messages.IncomingMessageHelper;
import app.call.signal.Message2;
import app.call.signal.MessageHelper;
import app.core.messages.types.SystemMessage;
import app.core.platform.MediaSettings;
import app.locale.AppResources;
import app.conversation.rows.ConversationRowText;
import app.util.ActionListener;
import app.util.LinkExtractor;
import app.util.Preconditions;
import app.util.TextFormatter;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Set;

/**
 * Shows a text message status and a popup menu for the links it contains.
 */
public class InviteLinkHolder extends MessageHolder {

    /**
     * The constructor casts the row to SystemMessage, so any other Message2 type throws at
     * construction.
     */
    public final SystemMessage message;

    // views
    public final View view;
    public final TextEmojiLabel textLabel;
    /**
     * Null until showLinkMenu first inflates the menu, and replaced by a fresh view on each later
     * call; every reader here checks it for null.
     */
    public View menuView;

    // services
    public final StaticPlayer player;
    public final AccountInfo sharedState;
    public final MediaLimits bubbleHost;
    public final MediaCache mediaCache;
    public final PhoneNumberUtil resolver;

    public InviteLinkHolder(AppGlobals appGlobals, AccountInfo sharedState, MediaLimits bubbleHost,
                     MessageStats stats, MediaSettings settings, AppResources resources,
                     MessageContext context, PhoneNumberUtil resolver, MediaCache mediaCache,
                     Host hostCallback, Message2 messageRow) {
        super(appGlobals, stats, settings, resources, context, hostCallback);
        // A null row is rejected before it is cast, stored and used to build the view.
        Preconditions.checkNotNull(messageRow);
        this.message = (SystemMessage) messageRow;
        this.sharedState = sharedState;
        this.bubbleHost = bubbleHost;
        this.resolver = resolver;
        this.mediaCache = mediaCache;

        // The context must be an Activity. The returned holder is itself the view that getView
        // returns, and it also supplies the player.
        MediaMessageHolder holder = MediaMessageHolder.create((Activity) getContext(), message, true);
        view = holder;
        textLabel = (TextEmojiLabel) view.findViewById(R.id.conversation_text);
        player = holder.getStaticContentPlayer();
    }

    /**
     * Shrinks the link menu towards the touched span and hides it.
     */
    public static void showMenuAnimation(InviteLinkHolder holder, LinkSpan span, ViewGroup container, View view) {
        Rect bounds = span.drawable.getBounds();
        int centerX = bounds.centerX();
        // The pivot is the span drawable's center moved into label coordinates by adding padding
        // and subtracting scroll; for example, padding 24, center 100 and scroll 10 give 114.
        float pivotX = holder.textLabel.getTotalPaddingLeft() + centerX - holder.textLabel.getScrollX();
        int centerY = bounds.centerY();
        Animation hide = new ScaleAnimation(
                1f, 0f, 1f, 0f, Animation.ABSOLUTE,
                pivotX, Animation.ABSOLUTE,
                holder.textLabel.getTotalPaddingTop() + centerY - holder.textLabel.getScrollY());
        // Uses the same 160 ms length as the grow animation in showLinkMenu.
        hide.setDuration(160);
        hide.setInterpolator(new DecelerateInterpolator());
        hide.setAnimationListener(new MenuAnimationListener(holder, container));
        View menuView = holder.menuView;
        // Does nothing if no menu was ever shown; otherwise the view is set to GONE just after the
        // animation starts, and the page is told the menu is hidden.
        if (menuView != null) {
            menuView.startAnimation(hide);
            holder.menuView.setVisibility(View.GONE);
            ((StatusPlaybackHolder.Host) holder.host).page.hideMenu();
        }
    }

    /**
     * Copies the given url to the clipboard.
     *
     * @param url  the link to copy.
     * @param view the long-clicked view.
     * @return return true to indicate handling of the long click.
     */
    public static boolean copyLink(InviteLinkHolder holder, String url, View view) {
        // A missing clipboard manager shows the error toast; a null or empty url is ignored
        // without any toast.
        ClipboardManager clipboardManager = holder.clipboard.getClipboardManager();
        if (clipboardManager == null) {
            holder.toaster.showToast(R.string.copy_link_error, Toast.LENGTH_SHORT);
        } else if (!TextUtils.isEmpty(url)) {
            try {
                // The url serves as both the clip label and the clip text.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(url, url));
                holder.toaster.showToast(R.string.copy_link_ok, Toast.LENGTH_SHORT);
            } catch (NullPointerException e) {
                Log.e("invitelink/copy/npe", e);
                holder.toaster.showToast(R.string.copy_link_error, Toast.LENGTH_SHORT);
            }
        }
        // Returns true in every case, so the long click counts as handled even when nothing was
        // copied.
        return true;
    }

    @Override
    public void onClick() {
        // do nothing
    }

    @Override
    public void setPaddingFromRect(Rect padding) {
        Resources res = getContext().getResources();
        // Each side is the given inset plus the bubble padding; for example, left 8 with
        // horizontal padding 12 gives 20. The menu, when present, gets the same padding so it
        // lines up with the text.
        int horizontalPadding = res.getDimensionPixelSize(R.dimen.message_bubble_padding_h);
        int verticalPadding = res.getDimensionPixelSize(R.dimen.message_bubble_padding_v);
        textLabel.setPadding(padding.left + horizontalPadding, padding.top + verticalPadding,
                padding.right + horizontalPadding, padding.bottom + verticalPadding);
        if (menuView != null) {
            menuView.setPadding(
                    padding.left + horizontalPadding, padding.top + verticalPadding,
                    padding.right + horizontalPadding, padding.bottom + verticalPadding);
        }
    }

    /**
     * Launches the open/copy menu topped on the URL being handled.
     *
     * @param url       the url string displayed.
     * @param center_x  horizontal coordinate of the click event.
     * @param center_y  vertical coordinate of the click event.
     * @param extra     the touched link span.
     */
    public final void showLinkMenu(String url, int center_x, int center_y, LinkSpan extra) {
        // The container is looked up in the hosting activity, so the context must be an Activity
        // whose layout holds status_playback_container.
        ViewGroup container = (ViewGroup) ((Activity) getContext()).findViewById(R.id.status_playback_container);

        menuView = BannerInflater.inflate(
                resources, ((Activity) getContext()).getLayoutInflater(),
                R.layout.link_menu, null, false);
        Preconditions.checkNotNull(menuView);
        menuView.setPadding(textLabel.getPaddingLeft(), textLabel.getPaddingTop(),
                textLabel.getPaddingRight(), textLabel.getPaddingBottom());
        // Any earlier menu is removed first, so the container holds only this one.
        container.removeAllViews();
        container.addView(menuView);
        container.setVisibility(View.VISIBLE);
        menuView.setVisibility(View.VISIBLE);

        View content = menuView.findViewById(R.id.content_view);
        // Clicks on the menu view itself go to MenuClickListener with the span and the container;
        // performClick reaches this path.
        menuView.setOnClickListener(new MenuClickListener(this, extra, container));

        // Grows from zero around the touch point passed in, over 160 ms.
        Animation show = new ScaleAnimation(
                0f, 1f, 0f, 1f, Animation.ABSOLUTE,
                center_x, Animation.ABSOLUTE, center_y);
        show.setDuration(160);
        show.setInterpolator(new DecelerateInterpolator());
        menuView.startAnimation(show);

        View chatInviteBanner = content.findViewById(R.id.chat_invite_banner);
        View gameInviteBanner = content.findViewById(R.id.game_invite_banner);

        // The url found in the whole message text is compared below with the touched url.
        String extractedUrl = LinkExtractor.findUrl(message.getText());
        // Domains are checked only for messages not from me and only while suspiciousLinkCheckEnabled is
        // on. A null set means no warning banner, and the link opens directly.
        final Set<Integer> suspiciousDomains = !message.key.fromMe && MediaLimits.suspiciousLinkCheckEnabled
                ? ConversationRow.checkSuspiciousLink(resources, sharedState, TextFormatter.getInstance(), url, message.getSenderJid())
                : null;

        // The chat invite banner shows only for a link message whose extracted url equals the
        // touched one. Its description falls back to the url when inviteText is empty, and it is
        // told whether the url carries an invite code and whether domains were flagged.
        if (IncomingMessageHelper.isLinkMessage(message) && url.equals(extractedUrl)) {
            String description = TextUtils.isEmpty(message.inviteText)
                    ? extractedUrl
                    : message.inviteText;
            boolean hasInviteCode = !TextUtils.isEmpty(AcceptInviteLinkActivity.getInviteCode(Uri.parse(extractedUrl)));
            ConversationRowText.bind(chatInviteBanner, message.title, message.subtitle, description,
                    message.getRawData(), hasInviteCode, suspiciousDomains != null, null, -1,
                    resources, false);
            chatInviteBanner.setVisibility(View.VISIBLE);
        } else {
            chatInviteBanner.setVisibility(View.GONE);
        }
        // This banner follows the same null test as the tap action below.
        if (suspiciousDomains == null) {
            gameInviteBanner.setVisibility(View.GONE);
        } else {
            gameInviteBanner.setVisibility(View.VISIBLE);
        }
        TextView urlText = (TextView) content.findViewById(R.id.host_text);
        urlText.setText(url);
        // A tap opens the url directly only when there is no domain set; otherwise a warning
        // dialog gets the url and the domains, and the context must then be a DialogToastActivity.
        content.setOnClickListener(new ActionListener() {
            @Override
            public void onAction(View v) {
                if (suspiciousDomains == null) {
                    linkHandler.open(getContext(), Uri.parse(url));
                } else {
                    DialogToastActivity activity = (DialogToastActivity) getContext();
                    activity.showDialogFragment(SuspiciousLinkWarningDialogFragment.create(url, suspiciousDomains));
                }
            }
        });
        // A long press goes to LinkLongClickListener with this holder and the url, the same
        // arguments copyLink takes.
        content.setOnLongClickListener(new LinkLongClickListener(this, url));
    }

    // MessageHolder overrides
    @Override
    public View getView() {
        return view;
    }

    @Override
    public long getDuration() {
        // The static player's duration, which getProgress also divides by.
        return player.duration;
    }

    @Override
    public float getProgress() {
        // Position over duration as a percentage, capped at 100; for example, 3000 of 6000 gives
        // 50. Every call that reaches 100 tells the host the status is complete.
        float progress = Math.min(100f, 100f * player.getPosition() / player.duration);
        if (progress >= 100f) {
            ((StatusPlaybackHolder.Host) host).onComplete();
        }
        return progress;
    }

    @Override
    public boolean isForwardable() {
        return MessageHelper.canForward(bubbleHost, message);
    }

    @Override
    public boolean isMenuVisible() {
        return menuView != null && menuView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public boolean onTouchSpan(float x, float y) {
        // Only spanned text can hold link spans, so plain text never opens a menu.
        CharSequence text = textLabel.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        Spanned spanned = (Spanned) text;
        int x_offset = (int) x;
        int x_padding = textLabel.getTotalPaddingLeft();
        int x_scrolled = textLabel.getScrollX();
        // The touch is moved into text coordinates by removing padding and adding scroll; for
        // example, x 150, padding 20 and scroll 0 give 130.
        int x_total = x_offset - x_padding + x_scrolled;
        int y_offset = (int) y;
        int y_padding = textLabel.getTotalPaddingTop();
        int y_scrolled = textLabel.getScrollY();
        int y_total = y_offset - y_padding + y_scrolled;

        Layout layout = textLabel.getLayout();
        // The line at that height and the character offset nearest that x decide which spans are
        // tested.
        int line = layout.getLineForVertical(y_total);
        int offset = layout.getOffsetForHorizontal(line, x_total);
        for (LinkSpan span : spanned.getSpans(offset, offset, LinkSpan.class)) {
            Drawable drawable = span.drawable;
            Rect bounds = drawable.getBounds();
            // A span counts only if the touch also falls inside its drawable's bounds. The first
            // such span opens the menu at the raw touch point, and the page is told the menu is
            // showing.
            if (bounds.contains(x_total, y_total)) {
                showLinkMenu(span.text, x_offset, y_offset, span);
                ((StatusPlaybackHolder.Host) host).page.showMenu();
                return true;
            }
        }

        return false;
    }

    @Override
    public void bindText() {
        // do nothing
    }

    @Override
    public boolean performClick() {
        // An open menu takes the click through its own click listener; otherwise false leaves the
        // click to the caller.
        if (menuView != null && menuView.getVisibility() == View.VISIBLE) {
            menuView.performClick();
            return true;
        }
        return false;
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
        // Seeks to the start and resumes before the host is told of the restart.
        player.seekTo(0L);
        player.resume();
        ((StatusPlaybackHolder.Host) host).onRestart();
    }

    @Override
    public void stop() {
        // Does the same as pause here.
        player.pause();
    }

}
