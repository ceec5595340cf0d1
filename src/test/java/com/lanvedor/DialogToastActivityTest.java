package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.chat.ShowMessageRunnable;
import d.g.t.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogToastActivityTest {
    @Test
    public void progressGivesWayToTheOutcomeMessage() {
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        DialogToastActivity activity = Robolectric.buildActivity(DialogToastActivity.class).setup().get();

        activity.showProgress(0, R.string.please_wait);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(DialogToastActivity.PROGRESS_TAG));

        new ShowMessageRunnable(activity, false).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag(DialogToastActivity.PROGRESS_TAG));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Could not finish. Please try again.", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }
}
