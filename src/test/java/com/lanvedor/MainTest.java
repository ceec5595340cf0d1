package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.ui.AccountInfo;

import d.g.t.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @After
    public void forgetAccount() {
        AppPreferences.getInstance().edit().clear().commit();
        AccountInfo.getInstance().load();
    }

    @Test
    public void launcherGoesToTheChatsOnlyWithAnAccount() {
        forgetAccount();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("This phone has no account yet.", ((TextView) main.findViewById(R.id.main_status)).getText().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        AppPreferences.getInstance().edit().putString("cc", "1").putString("ph", "5550100").commit();
        AccountInfo.getInstance().load();
        main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
