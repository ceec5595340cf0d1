package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The in-app browser: the page given, done at the callback address, and asked before leaving. */
@RunWith(RobolectricTestRunner.class)
public class WaInAppBrowsingActivityTest {
    private static WaInAppBrowsingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaInAppBrowsingActivity.class)
                .putExtra("webview_url", "https://bank.example/login")
                .putExtra("webview_callback", "https://app.example/done");
        return Robolectric.buildActivity(WaInAppBrowsingActivity.class, intent).setup().get();
    }

    @Test
    public void thePageLoadsAndTheCallbackAddressEndsTheScreenOk() {
        WaInAppBrowsingActivity activity = open();
        assertEquals("https://bank.example/login", shadowOf(activity.webView).getLastLoadedUrl());
        // Another page of the site stays in the browser; the callback address ends it.
        assertFalse(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://bank.example/otp"));
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://app.example/done?ok=1"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backAsksFirstAndOnlyLeavingEndsTheScreen() {
        WaInAppBrowsingActivity activity = open();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
