package com.lanvedor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network type the auto-download masks are chosen by: 1 Wi-Fi, 2 mobile, 3 roaming, 0 none. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateManagerTest {
    private static void connect(int type, boolean connected, boolean roaming) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        info.setRoaming(roaming);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        NetworkStateManager manager = new NetworkStateManager(RuntimeEnvironment.getApplication());
        connect(ConnectivityManager.TYPE_WIFI, true, false);
        assertEquals(1, manager.getNetworkType(false));
        assertTrue(manager.isWifi(RuntimeEnvironment.getApplication()));
        connect(ConnectivityManager.TYPE_MOBILE, true, false);
        assertEquals(2, manager.getNetworkType(false));
        assertFalse(manager.isWifi(RuntimeEnvironment.getApplication()));
        connect(ConnectivityManager.TYPE_MOBILE, true, true);
        assertEquals(3, manager.getNetworkType(true));
        connect(ConnectivityManager.TYPE_MOBILE, false, false);
        assertEquals(0, manager.getNetworkType(false));
        assertFalse(manager.isOnline());
    }
}
