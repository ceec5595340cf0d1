package app.core.feed.status.holder;

import android.app.Activity;
import android.graphics.Color;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lanvedor.R;
import com.lanvedor.TextEmojiLabel;

import app.core.messages.types.SystemMessage;
import d.g.xa.status.holder.StaticPlayer;

/**
 * A text status as it shows: its text large and centred on a dark page, for a still status's
 * time. With linkify, the web links in the text are marked so they can be tapped.
 */
public class MediaMessageHolder extends FrameLayout {
    public final SystemMessage message;
    public final TextEmojiLabel textLabel;
    public final StaticPlayer player = new StaticPlayer();

    public MediaMessageHolder(Activity activity, SystemMessage message) {
        super(activity);
        this.message = message;
        setBackgroundColor(Color.DKGRAY);
        this.textLabel = new TextEmojiLabel(activity);
        this.textLabel.setId(R.id.conversation_text);
        this.textLabel.setGravity(Gravity.CENTER);
        this.textLabel.setTextColor(Color.WHITE);
        this.textLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addView(this.textLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public static MediaMessageHolder create(Activity activity, SystemMessage message, boolean linkify) {
        MediaMessageHolder holder = new MediaMessageHolder(activity, message);
        holder.textLabel.setEmojiText(message.getText());
        if (linkify) {
            Linkify.addLinks(holder.textLabel, Linkify.WEB_URLS);
        }
        return holder;
    }

    public StaticPlayer getStaticContentPlayer() {
        return this.player;
    }
}
