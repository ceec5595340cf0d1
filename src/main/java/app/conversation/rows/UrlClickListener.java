/*
 * Opens a link from a link row in whichever app handles a view intent for it. The stored text is
 * parsed on each tap, and a scheme is added first when the text has none.
 */
package app.conversation.rows;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvedor.conversationrow.ConversationRow;

import app.util.ActionListener;

/**
 * The row must be both a View and a ConversationRow, because onAction casts it to each.
 */
public class UrlClickListener extends ActionListener {
    public final String url;
    public final LinkRow row;

    public UrlClickListener(LinkRow linkRow, String str) {
        this.row = linkRow;
        this.url = str;
    }

    @Override
    public void onAction(View view) {
        Uri parse = Uri.parse(this.url);
        Uri target = parse;
        // Links without a scheme are opened as http
        if (parse.getScheme() == null) {
            StringBuilder builder = new StringBuilder("http://");
            builder.append(this.url);
            target = Uri.parse(builder.toString());
        }
        Intent intent = new Intent("android.intent.action.VIEW", target);
        // If no installed activity handles the view intent, ActivityNotFoundException is caught
        // and the row's toaster shows a short toast (length 0) instead.
        try {
            ((View) this.row).getContext().startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            ((ConversationRow) this.row).toaster.showToast(2131820608, 0);
        }
    }
}
