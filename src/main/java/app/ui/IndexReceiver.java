package app.ui;

import android.widget.ListView;

/**
 * A list that is told which of its rows to show: the row at the index comes into view.
 */
public class IndexReceiver {
    public final ListView list;

    public IndexReceiver(ListView list) {
        this.list = list;
    }

    public static void onIndex(IndexReceiver receiver, int index) {
        receiver.list.setSelection(index);
    }
}
