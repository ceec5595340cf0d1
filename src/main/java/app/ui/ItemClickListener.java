package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanvedor.AddContactResultActivity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final AddContactResultActivity activity;

    public ItemClickListener(AddContactResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddContactResultActivity.onItemClicked(this.activity, parent, view, position, id);
    }
}
