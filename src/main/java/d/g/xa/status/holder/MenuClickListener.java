package d.g.xa.status.holder;

import android.view.View;
import android.view.ViewGroup;

import app.core.LinkSpan;

/** A tap on the link menu around its content closes it, back into the link it came from. */
public final class MenuClickListener implements View.OnClickListener {
    private final InviteLinkHolder holder;
    private final LinkSpan span;
    private final ViewGroup container;

    public MenuClickListener(InviteLinkHolder holder, LinkSpan span, ViewGroup container) {
        this.holder = holder;
        this.span = span;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        InviteLinkHolder.showMenuAnimation(this.holder, this.span, this.container, view);
    }
}
