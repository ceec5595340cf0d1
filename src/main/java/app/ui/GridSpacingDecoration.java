/*
 * Spaces the cells of a GridLayoutManager grid. Each cell gets the full spacing below it. The
 * horizontal gap is split between neighbours according to span index. Items that span the whole
 * row get no offsets.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int i = layoutParams.getSpanSize();
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        float f = gridLayoutManager.getSpanCount();
        // Items spanning the full row get no spacing
        if (i == f || f == 0.0f) {
            rect.set(0, 0, 0, 0);
            return;
        }
        int i2 = layoutParams.getSpanIndex();
        rect.top = 0;
        rect.bottom = this.spacing;
        // Example with spacing 12 and 3 spans: index 0 gets left 0 and right 8, index 1 gets 4 and
        // 4, index 2 gets 8 and 0. Each gap between cells therefore totals 12.
        rect.left = (int) Math.floor(((float) this.spacing) * i2 / f);
        rect.right = (int) Math.ceil(((float) this.spacing) * ((((int) f) - i2) - 1) / f);
    }
}
