/*
 * List item listener that passes the adapter view, the row view, position i and row id j unchanged
 * to the static CountryPicker.handleItemClick, along with the captured picker.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanvedor.CountryPicker;

public final class CountryPickerItemListener implements AdapterView.OnItemClickListener {
    private final CountryPicker activity;

    public CountryPickerItemListener(CountryPicker activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        CountryPicker.handleItemClick(this.activity, adapterView, view, i, j);
    }
}
