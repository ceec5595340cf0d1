package app.core.payments.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of items, one view each, that shows the first COLLAPSED_COUNT of them until its
 * "view all" line is tapped. Subclasses make and fill the item views.
 */
public abstract class ExpandableItemsView<T> extends LinearLayout {
    public static final int COLLAPSED_COUNT = 3;

    public final List<T> items = new ArrayList<>();
    public final TextView expandView;
    public boolean expanded;

    public ExpandableItemsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        this.expandView = new TextView(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.payments_row_padding);
        this.expandView.setPadding(padding, padding, padding, padding);
        this.expandView.setOnClickListener(view -> {
            this.expanded = true;
            showItems();
        });
    }

    public abstract View createItemView(T item);

    /**
     * Fills the view of the item at index, one of count items shown.
     */
    public abstract void bindItemView(T item, View view, int index, int count);

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        showItems();
    }

    public void showItems() {
        removeAllViews();
        int count = this.expanded ? this.items.size() : Math.min(COLLAPSED_COUNT, this.items.size());
        for (int i = 0; i < count; i++) {
            T item = this.items.get(i);
            View view = createItemView(item);
            bindItemView(item, view, i, count);
            addView(view);
        }
        if (count < this.items.size()) {
            this.expandView.setText(getResources().getString(R.string.payments_view_all, this.items.size()));
            addView(this.expandView);
        }
    }
}
