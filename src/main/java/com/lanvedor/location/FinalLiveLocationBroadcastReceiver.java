/*
 * Handles every broadcast it receives by logging it and calling stopSharing on
 * LiveLocationManager.getInstance(), without reading the intent's action or extras.
 */
package com.lanvedor.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;

import app.conversation.location.LiveLocationManager;

public class FinalLiveLocationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("FinalLiveLocationBroadcastReceiver/onReceive");
        LiveLocationManager.getInstance().stopSharing();
    }
}
