package com.lanvedor.payments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvedor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentsUpdateRequiredActivityTest {
    @Test
    public void updateButtonOpensTheStorePageAndCloses() {
        PaymentsUpdateRequiredActivity activity = Robolectric.buildActivity(PaymentsUpdateRequiredActivity.class).setup().get();
        assertEquals("Add money", activity.getSupportActionBar().getTitle().toString());

        activity.findViewById(R.id.primary_button).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.lanvedor", opened.getDataString());
        assertTrue(activity.isFinishing());
    }
}
