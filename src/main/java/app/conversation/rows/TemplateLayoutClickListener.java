/*
 * A view click listener for a template row. It passes the clicked view, the template message and
 * the URL checker it was built with to TemplateRowContentLayout.onButtonClicked, and each instance
 * stays tied to one message.
 */
package app.conversation.rows;

import android.view.View;

import com.lanvedor.conversationrow.TemplateRowContentLayout;

import app.conversation.message.types.TemplateMessage;

public final class TemplateLayoutClickListener implements View.OnClickListener {
    private final TemplateRowContentLayout layout;
    private final TemplateMessage item;
    private final TemplateRowContentLayout.UrlChecker urlChecker;

    public TemplateLayoutClickListener(TemplateRowContentLayout templateRowContentLayout, TemplateMessage templateMessage, TemplateRowContentLayout.UrlChecker urlChecker) {
        this.layout = templateRowContentLayout;
        this.item = templateMessage;
        this.urlChecker = urlChecker;
    }

    @Override
    public final void onClick(View view) {
        TemplateRowContentLayout.onButtonClicked(this.layout, this.item, this.urlChecker, view);
    }
}
