package app.ui;

import android.view.View;

import c.a.f.p;

/**
 * Any click calls p.a with the owner's anchor and content.
 */
public final class LinkClickListener implements View.OnClickListener {
    private final LinkHolder owner;

    public LinkClickListener(LinkHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        p.a(this.owner.anchor, this.owner.content);
    }
}
