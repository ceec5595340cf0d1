package d.g.filter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays the filter strip out in a line.
 */
public class FilterLayoutManager extends LinearLayoutManager {
    public FilterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
