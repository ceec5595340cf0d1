/*
 * Forwards a click on a chooser item to ChooserComponentBinder.ChooserAdapter.onItemClick, passing
 * the adapter, the item's index and its holder as captured when the listener was created.
 */
package garvoria.components;

import android.view.View;

public final class NestedClickListener implements View.OnClickListener {
    private final ChooserComponentBinder.ChooserAdapter.ChooserItem holder;
    private final int index;
    private final ChooserComponentBinder.ChooserAdapter owner;

    public NestedClickListener(ChooserComponentBinder.ChooserAdapter chooserAdapter, int i,
            ChooserComponentBinder.ChooserAdapter.ChooserItem chooserItem) {
        this.owner = chooserAdapter;
        this.index = i;
        this.holder = chooserItem;
    }

    @Override
    public final void onClick(View view) {
        ChooserComponentBinder.ChooserAdapter.onItemClick(this.owner, this.index, this.holder, view);
    }
}
