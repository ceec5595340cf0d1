package app.ui;

import android.view.View;

import com.lanvedor.AddContactActivity;

/**
 * A tap on the rate-limited error tries the lookup again, through AddContactActivity.scheduleLookup.
 */
public final class RateLimitClickListener implements View.OnClickListener {
    private final AddContactActivity activity;

    public RateLimitClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AddContactActivity.scheduleLookup(this.activity);
    }
}
