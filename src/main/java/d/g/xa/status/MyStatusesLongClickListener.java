/*
 * Adapter view long-click listener that forwards the parent, item view, position and row id, with
 * the stored activity, to MyStatusesActivity.onItemLongClick; the boolean it returns tells the
 * adapter view whether the long click was consumed.
 */
package d.g.xa.status;

import android.view.View;
import android.widget.AdapterView;

import com.lanvedor.status.playback.MyStatusesActivity;

public final class MyStatusesLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MyStatusesActivity activity;

    public MyStatusesLongClickListener(MyStatusesActivity activity) {
        super();
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        MyStatusesActivity target = activity;
        return MyStatusesActivity.onItemLongClick(target, parent, view, position, id);
    }


}
