package app.ui;

import android.view.View;

import com.lanvedor.AddContactActivity;

/**
 * Forwards clicks on the country name to AddContactActivity.openCountryPicker.
 */
public final class CountryClickListener implements View.OnClickListener {
    private final AddContactActivity activity;

    public CountryClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AddContactActivity.openCountryPicker(this.activity, view);
    }
}
