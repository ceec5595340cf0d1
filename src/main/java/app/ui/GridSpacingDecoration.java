package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that spreads spacing across the columns and puts it below each row.
 */
public class GridSpacingDecoration extends RecyclerView.h {
    public int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void a(Rect rect, View view, RecyclerView recyclerView, RecyclerView.u state) {
        GridLayoutManager.b_2 layoutParams = (GridLayoutManager.b_2) view.getLayoutParams();
        int i = layoutParams.f;
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        float f = gridLayoutManager.I;
        // Items spanning the full row get no spacing
        if (i == f || f == 0.0f) {
            rect.set(0, 0, 0, 0);
            return;
        }
        int i2 = layoutParams.e;
        rect.top = 0;
        rect.bottom = this.spacing;
        // With spacing 12 and f 3, i2 = 0, 1, 2 give left 0, 4, 8 and right 8, 4, 0, so each gap
        // between neighbours totals 12.
        rect.left = (int) Math.floor(((float) this.spacing) * i2 / f);
        rect.right = (int) Math.ceil(((float) this.spacing) * ((((int) f) - i2) - 1) / f);
    }
}
