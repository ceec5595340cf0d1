package com.lanvedor.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvedor.util.Log;

import app.system.ConnectionState;

/**
 * The network the device is on now, as the auto-download settings know it: 1 Wi-Fi (or any other
 * unmetered network), 2 mobile, 3 mobile while roaming, 0 none.
 */
public class NetworkStateManager {
    public static volatile NetworkStateManager instance;

    public final Context context;

    public NetworkStateManager(Context context) {
        this.context = context;
    }

    public static NetworkStateManager getInstance() {
        if (instance == null) {
            synchronized (NetworkStateManager.class) {
                if (instance == null) {
                    instance = new NetworkStateManager(ConnectionState.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** The type of the connected network; log writes it to the log too. */
    public int getNetworkType(boolean log) {
        NetworkInfo info = getActiveNetwork(this.context);
        int type;
        if (info == null || !info.isConnected()) {
            type = 0;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = info.isRoaming() ? 3 : 2;
        } else {
            type = 1;
        }
        if (log) {
            Log.i("network/type " + type);
        }
        return type;
    }

    public boolean isOnline() {
        NetworkInfo info = getActiveNetwork(this.context);
        return info != null && info.isConnected();
    }

    public boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
