package app.ui;

import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

/**
 * Any click makes the owner's content its anchor's tooltip.
 */
public final class LinkClickListener implements View.OnClickListener {
    private final LinkHolder owner;

    public LinkClickListener(LinkHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        TooltipCompat.setTooltipText(this.owner.anchor, this.owner.content);
    }
}
