package app.core;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ui.AppGlobals;

/** A link in a text, in the link colour, that opens where it points when tapped. */
public class ClickableLinkSpan extends ClickableSpan {
    public final AppGlobals toaster;
    public final SystemServices clipboard;
    public final ExternalLinkOpener linkHandler;
    public final String url;
    public final int color;

    public ClickableLinkSpan(AppGlobals toaster, SystemServices clipboard, ExternalLinkOpener linkHandler, String url, int color) {
        this.toaster = toaster;
        this.clipboard = clipboard;
        this.linkHandler = linkHandler;
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        this.linkHandler.open(widget.getContext(), Uri.parse(this.url));
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(this.color);
    }
}
