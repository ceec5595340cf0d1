package app.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.events.StateChangeEvent;
import app.ui.util.ListenerSet;

import d.g.t.AppContext;

/**
 * Watches the network and tells its listeners of each change. It listens for connectivity
 * broadcasts only while it has listeners.
 */
public class StateMonitor extends ListenerSet<StateMonitor.Listener> {
    public static volatile StateMonitor instance;

    public final Context context;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StateChangeEvent event = getState();
            for (Listener listener : listeners) {
                listener.onStateChanged(event);
            }
        }
    };

    public interface Listener {
        void onStateChanged(StateChangeEvent event);
    }

    public StateMonitor(Context context) {
        this.context = context;
    }

    public static StateMonitor getInstance() {
        if (instance == null) {
            synchronized (StateMonitor.class) {
                if (instance == null) {
                    instance = new StateMonitor(AppContext.INSTANCE.context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public StateChangeEvent getState() {
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        return new StateChangeEvent(connected, connected && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    @Override
    public synchronized void register(Listener listener) {
        if (this.listeners.isEmpty()) {
            this.context.registerReceiver(this.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        this.listeners.add(listener);
    }

    @Override
    public synchronized void unregister(Listener listener) {
        if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
            this.context.unregisterReceiver(this.receiver);
        }
    }
}
