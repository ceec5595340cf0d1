/*
 * Animates a chat banner's title row: the extra view holding the status slides out and the title
 * slides across to take its space, then ends up showing the full title. Widths come from measuring
 * the title, the status text and the bullet with their views' paints. Before the animations start,
 * the views get fixed widths; the listeners set them back to WRAP_CONTENT (-2) when the animations
 * end and set the owner's expanded flag.
 */
package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.locale.AppResources;
import app.velrevo.ChatInfo;
import app.search.ChatSearchIndex;
import app.ui.AnimationListenerAdapter;
import app.ui.ContactStore;
import app.ui.EmojiLabelHelper;

/**
 * Runs once per call; the owner supplies the views and the subtitle text.
 */
public class TextSlideAnimator implements Runnable {
    public final BaseChatBanner owner;
    public final ContactStore contact;
    public final ChatSearchIndex textProvider;
    public final AppResources rtlHelper;

    public TextSlideAnimator(BaseChatBanner owner, ContactStore contact, ChatSearchIndex textProvider, AppResources rtlHelper) {
        this.owner = owner;
        this.contact = contact;
        this.textProvider = textProvider;
        this.rtlHelper = rtlHelper;
    }

    /**
     * Reads the owner's views and measures text, so it must run after layout when widths are
     * known.
     */
    @Override
    public void run() {
        BaseChatBanner banner = this.owner;
        ChatInfo chat = banner.chatInfo;
        View container = banner.extraView;
        TextView label = banner.dotView;
        EmojiLabelHelper emojiLabel = banner.emojiLabelHelper;
        TextView subtitle = banner.titleView;
        View slideView = banner.container;
        // title is the short name and fullTitle the display name; the slide distance comes from
        // the gap between their widths.
        String title = this.contact.getName(chat);
        String fullTitle = this.contact.getDisplayName(chat);
        // When the owner's subtitle is visible, the extra view is animated away and its width is
        // added to the slide.
        boolean hasTimeTag = this.owner.isSubtitleVisible();
        float deltaX = 0.0F;
        int offset = 0;
        // Example offset: bullet 6, paddings 4 and 4, status 100, icon 20 and dimension 8 give 142
        // pixels.
        if (hasTimeTag) {
            int bulletWidth = (int) Math.ceil((double) label.getPaint().measureText("•"));
            int paddingLeft = label.getPaddingLeft();
            int paddingRight = label.getPaddingRight();
            int statusWidth = (int) Math.ceil((double) emojiLabel.getPaint().measureText(this.owner.getSubtitleText()));
            int iconWidth = this.owner.getResources().getDrawable(2131231495).getIntrinsicWidth();
            // The offset is the whole width of the dot label, status text, icon and spacing that
            // is being removed.
            offset = this.owner.getResources().getDimensionPixelSize(2131165872) + (iconWidth + statusWidth) + (paddingRight + (paddingLeft + bulletWidth));
            float translation = (float) offset;
            deltaX = 0.0F + translation;
            // A short name adds the width gap only when the full name does not fit the slide view;
            // otherwise the full name is used.
            if (title != null) {
                float fullWidth = subtitle.getPaint().measureText(fullTitle);
                // For example, a full name of 300 in a 250 wide view with a short name of 200
                // gives deltaX 142 + 100 = 242.
                if ((float) slideView.getWidth() < fullWidth) {
                    deltaX = fullWidth - subtitle.getPaint().measureText(title) + deltaX;
                } else {
                    title = fullTitle;
                }
            } else {
                title = fullTitle;
            }

            // In right-to-left layouts the extra view moves by -deltaX instead of the offset.
            if (this.rtlHelper.isRtl()) {
                translation = -deltaX;
            }

            // Animation.ABSOLUTE (0) coordinates are used, so the values are pixels and only X
            // changes over 800 ms.
            TranslateAnimation hideAnimation = new TranslateAnimation(0, 0.0F, 0, translation, 0, 0.0F, 0, 0.0F);
            hideAnimation.setDuration(800L);
            hideAnimation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the slide the extra view goes back to WRAP_CONTENT and is hidden.
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    params.width = -2;
                    container.setLayoutParams(params);
                    container.setVisibility(View.GONE);
                }
            });
            // The extra view is fixed at the offset width while it animates.
            ViewGroup.LayoutParams containerParams = container.getLayoutParams();
            containerParams.width = offset;
            container.setLayoutParams(containerParams);
            container.startAnimation(hideAnimation);
        } else if (title == null) {
            title = fullTitle;
        } else {
            // With no subtitle, deltaX is only the width gap between the full and short names.
            deltaX = subtitle.getPaint().measureText(fullTitle) - subtitle.getPaint().measureText(title);
        }

        float translation;
        // Right-to-left uses -deltaX, left-to-right uses the offset, which is 0 when there is no
        // subtitle.
        if (this.rtlHelper.isRtl()) {
            translation = -deltaX;
        } else {
            translation = (float) offset;
        }

        // Same pixel-based 800 ms horizontal slide, applied to the title view.
        TranslateAnimation slideAnimation = new TranslateAnimation(0, 0.0F, 0, translation, 0, 0.0F, 0, 0.0F);
        // Fill-after keeps the title at its end position until the end listener clears the
        // animation.
        slideAnimation.setFillAfter(true);
        slideAnimation.setDuration(800L);
        final String finalTitle = title;
        slideAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide ends, the title goes back to WRAP_CONTENT, gets its final text,
                // drops the animation and marks the owner expanded.
                ViewGroup.LayoutParams params = subtitle.getLayoutParams();
                params.width = -2;
                subtitle.setLayoutParams(params);
                subtitle.setText(finalTitle);
                subtitle.clearAnimation();
                TextSlideAnimator.this.owner.expanded = true;
            }
        });
        // Only left-to-right sets the text before sliding; right-to-left keeps the old text until
        // the end.
        if (this.rtlHelper.isLtr()) {
            subtitle.setText(title);
        }

        // The title is fixed at the full name's measured width while it slides, so the text is not
        // cut off mid-animation.
        ViewGroup.LayoutParams subtitleParams = subtitle.getLayoutParams();
        subtitleParams.width = (int) Math.ceil((double) subtitle.getPaint().measureText(fullTitle));
        subtitle.setLayoutParams(subtitleParams);
        subtitle.startAnimation(slideAnimation);
    }
}
