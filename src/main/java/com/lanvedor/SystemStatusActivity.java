package com.lanvedor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvedor.core.NetworkStateManager;
import com.lanvedor.util.Log;

import app.reader.XmppConnection;
import app.ui.BaseActivity;
import app.ui.SystemStatusClickListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Whether the app's service can be reached from this phone: the phone's own connection, then the
 * chat server, tried off the main thread. A tap on the status tries again.
 */
public class SystemStatusActivity extends BaseActivity {
    public static final int CONNECT_TIMEOUT_MS = 3000;

    public final NetworkStateManager network = NetworkStateManager.getInstance();
    public TextView statusView;

    public static void onStatusViewClick(SystemStatusActivity activity, View view) {
        activity.check();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.system_status));
        setContentView(R.layout.system_status);
        this.statusView = (TextView) findViewById(R.id.system_status_text);
        this.statusView.setOnClickListener(new SystemStatusClickListener(this));
        check();
    }

    public void check() {
        if (!this.network.isOnline()) {
            this.statusView.setText(this.appResources.getString(R.string.system_status_offline));
            return;
        }
        this.statusView.setText(this.appResources.getString(R.string.system_status_checking));
        final InetSocketAddress server = XmppConnection.serverAddress();
        this.taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean reachable;
                try (Socket socket = new Socket()) {
                    socket.connect(server, CONNECT_TIMEOUT_MS);
                    reachable = true;
                } catch (IOException e) {
                    Log.w("systemstatus/unreachable " + server + " " + e);
                    reachable = false;
                }
                final int text = reachable ? R.string.system_status_ok : R.string.system_status_down;
                appGlobals.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusView.setText(appResources.getString(text));
                    }
                });
            }
        });
    }
}
