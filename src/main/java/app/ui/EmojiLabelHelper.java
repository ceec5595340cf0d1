/*
 * Wraps one TextEmojiLabel, found by id in an activity or a view, and fills it with a chat's name,
 * end icon and text colour. Names come from the shared ChatSearchIndex. A chat with a badge shows
 * its alternate name with end icon 1; any other chat shows its display name with the icon cleared.
 * The loading and empty placeholders take their text from the shared AppResources and also clear
 * the icon.
 */
package app.ui;

import android.app.Activity;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanvedor.TextEmojiLabel;

import app.fieldstats.JidUtils;
import app.locale.AppResources;
import app.velrevo.ChatInfo;
import app.velrevo.group.GroupParticipant;
import app.search.ChatSearchIndex;

import java.util.List;

public class EmojiLabelHelper {
    public final TextEmojiLabel mEmojiLabel;

    public final ChatSearchIndex emojiManager;

    public final AppResources textManager;

    public EmojiLabelHelper(Activity activity, int id) {
        this.emojiManager = ChatSearchIndex.getInstance();
        this.textManager = AppResources.getInstance();
        // The view with this id must be a TextEmojiLabel, or the cast throws ClassCastException.
        this.mEmojiLabel = ((TextEmojiLabel) activity.findViewById(id));
    }

    public EmojiLabelHelper(View v, int id) {
        this.emojiManager = ChatSearchIndex.getInstance();
        this.textManager = AppResources.getInstance();
        this.mEmojiLabel = ((TextEmojiLabel) v.findViewById(id));
    }

    public TextPaint getPaint() {
        return this.mEmojiLabel.getPaint();
    }

    /**
     * Maps a state code to the end icon: 0 clears it, while 1 and 2 set two different drawables
     * with the same size resource. Any other value leaves the current icon as it is.
     */
    public void setStatusIcon(int n1) {
        switch (n1) {
            default: {
                break;
            }
            case 2: {
                mEmojiLabel.setEndIcon(2131231496, 2131165872);
                break;
            }
            case 1: {
                mEmojiLabel.setEndIcon(2131231495, 2131165872);
                break;
            }
            case 0: {
                mEmojiLabel.clearEndIcon();
                break;
            }
        }
    }

    public void setMessage(ChatInfo chatInfo) {
        boolean k = chatInfo.hasBadge();
        // A badge selects the alternate name and icon state 1. Without one, the display name and
        // state 0 are used, which clears the icon.
        String message = (k) ? this.emojiManager.getAlternateName(chatInfo) : this.emojiManager.getDisplayName(chatInfo);
        this.mEmojiLabel.setEmojiText(message, null, false, 256);
        this.setStatusIcon(k ? 1 : 0);
    }

    /**
     * Makes the same badge-based choice as setMessage, but passes the mentions list through to
     * setEmojiText.
     */
    public void setMessageWithMentions(ChatInfo chatInfo, List<String> mentions) {
        boolean b = chatInfo.hasBadge();
        if(b) {
            String message = this.emojiManager.getAlternateName(chatInfo);
            this.mEmojiLabel.setEmojiText(message, mentions, false, 256);
            setStatusIcon(1);
        } else {
            String message = this.emojiManager.getDisplayName(chatInfo);
            this.mEmojiLabel.setEmojiText(message, mentions, false, 256);
            setStatusIcon(0);
        }
    }

    /**
     * Changes only the end icon and the text colour and leaves the text as it is. A badge sets the
     * same icon as setStatusIcon(1).
     */
    public void setStatus(ChatInfo chatInfo, List<GroupParticipant> list, GroupParticipant groupParticipant) {
        if (chatInfo.hasBadge()) {
            this.mEmojiLabel.setEndIcon(2131231495, 2131165872);
        } else {
            this.mEmojiLabel.clearEndIcon();
        }

        // Text colour depends only on JidUtils.isServiceJid.
        if (JidUtils.isServiceJid(chatInfo.getJid())) {
            int color = ContextCompat.getColor(this.mEmojiLabel.getContext(), 2131099899);
            this.mEmojiLabel.setTextColor(color);
        } else {
            int color = ContextCompat.getColor(this.mEmojiLabel.getContext(), 2131099897);
            this.mEmojiLabel.setTextColor(color);
        }
    }

    /**
     * Passes 0 as the last setEmojiText argument, where the name setters pass 256.
     */
    public void setText2(CharSequence charSequence, List<String> arrayList) {
        this.mEmojiLabel.setEmojiText(charSequence, arrayList, false, 0);
    }

    /**
     * Both placeholder setters use plain setText, so no emoji or mention handling applies, and
     * both remove any badge icon.
     */
    public void showLoading() {
        this.mEmojiLabel.setText(textManager.getString(2131823911));
        this.mEmojiLabel.clearEndIcon();
    }

    public void setEmptyText() {
        this.mEmojiLabel.setText(this.textManager.getString(2131822123));
        this.mEmojiLabel.clearEndIcon();
    }
}
