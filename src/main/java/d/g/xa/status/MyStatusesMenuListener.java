package d.g.xa.status;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.lanvedor.status.playback.MyStatusesActivity;

import app.call.signal.Message2;

/**
 * Menu click listener that passes the item, and the message it was built for, to
 * MyStatusesActivity.StatusAdapter.handleMenuItem.
 */
public final class MyStatusesMenuListener implements PopupMenu.OnMenuItemClickListener {

    private final MyStatusesActivity.StatusAdapter activity;
    private final Message2 message;

    public MyStatusesMenuListener(MyStatusesActivity.StatusAdapter activity, Message2 message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return MyStatusesActivity.StatusAdapter.handleMenuItem(activity, message, item);
    }


}
