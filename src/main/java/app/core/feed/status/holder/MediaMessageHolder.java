package app.core.feed.status.holder;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lanvedor.R;
import com.lanvedor.TextEmojiLabel;

import app.core.LinkSpan;
import app.core.messages.types.SystemMessage;
import d.g.xa.status.holder.StaticPlayer;

import java.util.regex.Matcher;

/**
 * A text status as it shows: its text large and centred on a dark page, for a still status's
 * time. With linkify, the web links in the text are marked (LinkSpan) so a tap can find them.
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
            SpannableString text = new SpannableString(message.getText() == null ? "" : message.getText());
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while (matcher.find()) {
                text.setSpan(new LinkSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.textLabel.setText(text);
        }
        return holder;
    }

    public StaticPlayer getStaticContentPlayer() {
        return this.player;
    }
}
