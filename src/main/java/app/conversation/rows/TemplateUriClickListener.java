/*
 * A dialog button listener that passes the captured Uri, the dialog and the pressed button index
 * to TemplateRowContentLayout.onOpenUriConfirmed.
 */
package app.conversation.rows;

import android.content.DialogInterface;
import android.net.Uri;

import com.lanvedor.conversationrow.TemplateRowContentLayout;

public final class TemplateUriClickListener implements DialogInterface.OnClickListener {
    private final TemplateRowContentLayout layout;
    private final Uri uri;

    public TemplateUriClickListener(TemplateRowContentLayout templateRowContentLayout, Uri uri) {
        this.layout = templateRowContentLayout;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TemplateRowContentLayout.onOpenUriConfirmed(this.layout, this.uri, dialogInterface, i);
    }
}
