/*
 * Rating bar listener that forwards every rating change to the activity's static handler, along
 * with the bar, the new rating and whether the user made the change.
 */
package app.ui;

import android.widget.RatingBar;

import com.lanvedor.CallRatingActivity;

public final class CallRatingListener implements RatingBar.OnRatingBarChangeListener {
    private final CallRatingActivity activity;

    public CallRatingListener(CallRatingActivity activity) {
        this.activity = activity;
    }

    public final void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
        CallRatingActivity.handleRatingChanged(activity, bar, rating, fromUser);
    }
}
