package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import app.ui.core.ClockSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FingerprintSettingsActivityTest {
    @Test
    public void chosenTimeoutIsStoredAndShownChecked() {
        ClockSource.getInstance().preferences.edit().putLong("privacy_fingerprint_timeout", 1800000L).commit();
        FingerprintSettingsActivity activity = Robolectric.buildActivity(FingerprintSettingsActivity.class).setup().get();
        assertEquals("Fingerprint lock", activity.getTitle().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.fingerprint_timeout_thirty_minutes)).isChecked());

        activity.findViewById(R.id.fingerprint_timeout_immediately).performClick();
        assertEquals(0L, ClockSource.getInstance().preferences.getLong("privacy_fingerprint_timeout", -1L));
        activity.findViewById(R.id.fingerprint_timeout_one_minute).performClick();
        assertEquals(60000L, ClockSource.getInstance().preferences.getLong("privacy_fingerprint_timeout", -1L));
    }
}
