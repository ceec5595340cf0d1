/*
 * Forwards each list item click to the static BlockList.handleItemClick, passing the BlockList
 * held here with the adapter view, clicked view, position and row id.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanvedor.BlockList;

public final class BlockListItemClickListener implements AdapterView.OnItemClickListener {
    private final BlockList blockList;

    public BlockListItemClickListener(BlockList blockList) {
        this.blockList = blockList;
    }

    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        BlockList.handleItemClick(this.blockList, adapterView, view, i, j);
    }
}
