package com.lanvedor;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import app.fieldstats.ReceiptQueue;
import app.ui.BaseActivity;
import app.ui.CallRatingListener;

import com.lanvedor.fieldstats.events.WamCall;

/**
 * Asks how a call went (the "call_id" extra): one to five stars. Submit, possible once the user
 * has given stars, keeps the rating with the call's id as a call event; the screen closes.
 */
public class CallRatingActivity extends BaseActivity {
    public String callId;
    public int rating;
    public View submit;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(this.appResources.getString(R.string.call_rating_title));
        setContentView(R.layout.call_rating);
        this.callId = getIntent().getStringExtra("call_id");
        ((RatingBar) findViewById(R.id.call_rating_bar)).setOnRatingBarChangeListener(new CallRatingListener(this));
        this.submit = findViewById(R.id.call_rating_submit);
        this.submit.setEnabled(false);
        this.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WamCall event = new WamCall();
                event.callId = callId;
                event.userRating = rating;
                ReceiptQueue.getInstance().logEventWithWeight(event, 1);
                finish();
            }
        });
    }

    /** Only the user's own change counts; no stars leave nothing to submit. */
    public static void handleRatingChanged(CallRatingActivity activity, RatingBar bar, float rating, boolean fromUser) {
        if (fromUser) {
            activity.rating = Math.round(rating);
            activity.submit.setEnabled(activity.rating > 0);
        }
    }
}
