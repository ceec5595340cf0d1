package d.g.xa.status.holder;

import android.view.View;

/** A long press on the link menu copies the link. */
public final class LinkLongClickListener implements View.OnLongClickListener {
    private final InviteLinkHolder holder;
    private final String url;

    public LinkLongClickListener(InviteLinkHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public boolean onLongClick(View view) {
        return InviteLinkHolder.copyLink(this.holder, this.url, view);
    }
}
