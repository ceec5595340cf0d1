package app.conversation.rows;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.R;
import com.lanvedor.conversationrow.ConversationRow;

import app.core.messages.types.SystemMessage;
import app.locale.AppResources;

/** A text message, with the preview of its link (title and description) when it has one. */
public class ConversationRowText extends ConversationRow {
    public ConversationRowText(Context context, SystemMessage message) {
        super(context, message);
    }

    @Override
    public CharSequence getRowText() {
        SystemMessage m = (SystemMessage) this.message;
        StringBuilder preview = new StringBuilder();
        if (!TextUtils.isEmpty(m.title)) {
            preview.append(m.title);
        }
        if (!TextUtils.isEmpty(m.description)) {
            preview.append(preview.length() == 0 ? "" : "\n").append(m.description);
        }
        String text = m.getText() == null ? "" : m.getText();
        return preview.length() == 0 ? text : preview + "\n" + text;
    }

    /**
     * Fills a link preview: its title (the link's own text when it has none), subtitle,
     * description (at most maxLines lines, unless -1), and thumbnail. An invite link says so in
     * the subtitle; a suspicious link shows no description and no thumbnail. The listener, if
     * any, takes the preview's clicks.
     */
    public static void bind(View preview, String title, String subtitle, String description, byte[] thumbnail, boolean inviteLink,
                            boolean suspicious, View.OnClickListener listener, int maxLines, AppResources resources, boolean fromMe) {
        TextView titleView = (TextView) preview.findViewById(R.id.link_preview_title);
        TextView subtitleView = (TextView) preview.findViewById(R.id.link_preview_subtitle);
        TextView descriptionView = (TextView) preview.findViewById(R.id.link_preview_description);
        ImageView thumbnailView = (ImageView) preview.findViewById(R.id.link_preview_thumbnail);
        titleView.setText(TextUtils.isEmpty(title) ? description : title);
        String shownSubtitle = inviteLink ? resources.getString(R.string.row_invite_link) : subtitle;
        subtitleView.setText(shownSubtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(shownSubtitle) ? View.GONE : View.VISIBLE);
        boolean showDescription = !suspicious && !TextUtils.isEmpty(description) && !TextUtils.isEmpty(title);
        descriptionView.setVisibility(showDescription ? View.VISIBLE : View.GONE);
        descriptionView.setText(showDescription ? description : null);
        if (maxLines != -1) {
            descriptionView.setMaxLines(maxLines);
        }
        if (!suspicious && thumbnail != null && thumbnail.length > 0) {
            thumbnailView.setImageBitmap(BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length));
            thumbnailView.setVisibility(View.VISIBLE);
        } else {
            thumbnailView.setVisibility(View.GONE);
        }
        preview.setActivated(fromMe);
        preview.setOnClickListener(listener);
    }
}
