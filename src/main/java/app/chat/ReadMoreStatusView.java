/*
 * Shows a chat's status description as a banner with a read-more text view. isBannerVisible
 * decides whether it appears, inflateBanner builds the layout once and rebinds the text each time,
 * and bindReadMore formats the text and sets the click handlers. A tap on the banner opens group
 * info, while the expand control calls setExpanded through ExpandClickListener.
 */
package app.chat;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.lanvedor.Conversation;
import com.lanvedor.GroupChatInfo;
import com.lanvedor.ReadMoreTextView;
import com.lanvedor.TextEmojiLabel;

import app.core.SystemServices;
import app.emoji.ChatAnalytics;
import app.emoji.EmojiFormatter;
import app.ui.jid.ContactJid;
import app.locale.AppResources;
import app.locale.ArrayUtils;
import app.velrevo.ChatInfo;
import app.velrevo.ReceiptStore;
import app.ui.BannerInflater;
import app.ui.MediaLimits;
import app.util.ActionListener;
import app.util.TextFormatter;

public class ReadMoreStatusView extends BaseBanner {
    public final TextFormatter formatter;
    public final SystemServices systemServices;
    /**
     * Shown only when this flag is true; isBannerVisible checks it first.
     */
    public final boolean enabled;

    /**
     * Not final, so the chat shown by the banner can be replaced.
     */
    public ChatInfo chatInfo;
    public final ChatAnalytics textFormatter;
    public final ReceiptStore contactStore;
    public final AppResources resources;

    /**
     * The offset is passed straight to the base banner along with the conversation and container.
     */
    public ReadMoreStatusView(Conversation conversation, TextFormatter formatter, ReceiptStore contactstore, ChatAnalytics textFormatter, SystemServices systemServices, AppResources resources, ChatInfo chatInfo, ViewGroup viewGroup, boolean enabled, int conversationOffset) {
        super(conversation, viewGroup, conversationOffset);

        this.formatter = formatter;
        this.contactStore = contactstore;
        this.textFormatter = textFormatter;
        this.systemServices = systemServices;
        this.resources = resources;
        this.chatInfo = chatInfo;
        this.enabled = enabled;
    }

    /**
     * Needs the flag, the feature check, a receipt for the chat's contact jid and non-empty status
     * text; bindReadMore relies on statusInfo being non-null.
     */
    @Override
    public boolean isBannerVisible() {
        return this.enabled && MediaLimits.isFeatureEnabled() && this.contactStore.hasReceipt(this.chatInfo.getJid(ContactJid.class)) && this.chatInfo.statusInfo != null && !TextUtils.isEmpty(this.chatInfo.statusInfo.text);
    }

    /**
     * Dismissing this banner does nothing.
     */
    @Override
    public void dismiss() {
    }

    /**
     * Inflates only when the read-more view is missing, so repeated calls reuse the existing
     * layout.
     */
    @Override
    public void inflateBanner() {
        if (this.container.findViewById(2131297202) == null) {
            // The container is emptied before inflating so another banner's views are not left in
            // it.
            this.container.removeAllViews();
            BannerInflater.inflate(this.resources, ((Activity) this.activity).getLayoutInflater(), 2131493014, this.container, true);
            this.container.findViewById(2131297200).setOnClickListener(new ExpandClickListener(this));
        }
        // The text and listeners are rebound on every call, including when the layout already
        // existed.
        bindReadMore();
    }

    /** Shows the whole description at once, or its first lines again. */
    public void setExpanded(boolean expanded) {
        ((ReadMoreTextView) this.container.findViewById(2131297202)).setExpanded(expanded);
    }

    /**
     * Sets the banner's tap handler and the read-more handler, then fills the text view.
     */
    public final void bindReadMore() {
        this.container.setOnClickListener(new ActionListener() {
            @Override
            public void onAction(View view) {
                GroupChatInfo.open(ReadMoreStatusView.this.chatInfo, ReadMoreStatusView.this.activity, null);
            }
        });
        // The text view must already be inflated, which inflateBanner ensures before calling this.
        ReadMoreTextView readMoreTextView = (ReadMoreTextView) this.container.findViewById(2131297202);
        readMoreTextView.setReadMoreClickListener(new ReadMoreListener(this));
        // Emojis are formatted first with the view's own paint, then links are added, and the
        // result is wrapped so spans can be added.
        SpannableStringBuilder text = new SpannableStringBuilder(ArrayUtils.linkify(this.activity, this.systemServices, EmojiFormatter.format(this.chatInfo.statusInfo.text, this.activity, readMoreTextView.getPaint(), this.textFormatter)));
        // Links get a color from resources before the text is set on the view.
        this.formatter.styleLinks(text, ContextCompat.getColor(this.activity, 2131099886));
        ((TextEmojiLabel) readMoreTextView).setEmojiText(text);
    }
}
