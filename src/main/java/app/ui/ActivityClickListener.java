package app.ui;

import android.app.Activity;
import android.view.View;

import app.util.LogUtil;

/**
 * Opens the screen of the class given, from the activity given; the clicked view is ignored.
 */
public final class ActivityClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Class<?> activityClass;

    public ActivityClickListener(Activity activity, Class<?> activityClass) {
        this.activity = activity;
        this.activityClass = activityClass;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.openActivity(this.activity, this.activityClass);
    }
}
