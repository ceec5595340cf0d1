package com.lanvedor;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.call.signal.BaseIqHandler;
import app.call.signal.ErrorCallback;
import app.call.signal.IqNode;
import app.locale.AppResources;
import app.reader.XmppConnection;
import app.ui.AccountInfo;
import app.ui.BaseActivity;
import app.ui.SetStatusClickListener;
import app.ui.SetStatusListener;
import app.ui.StatusCallback2;
import app.ui.message.StatusTextListener;

import com.lanvedor.util.Log;

import d.g.t.AppPreferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The own about text. An edited text shows at once and goes to the server; the server's yes stores
 * it as the account's, its no (or no connection) shows the stored one again.
 */
public class SetStatus extends BaseActivity {
    public final AccountInfo accountInfo = AccountInfo.getInstance();
    public final AppPreferences preferences = AppPreferences.getInstance();
    public final XmppConnection connection = XmppConnection.getInstance();
    public final StatusTextListener statusTextListener = new StatusCallback2(this);
    public TextView statusView;

    /** Shows the text and sends it to the server. */
    public static void applyStatus(SetStatus setStatus, String status) {
        setStatus.statusView.setText(status);
        setStatus.sendStatus(status, new SetStatusListener(setStatus));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.set_status));
        setContentView(R.layout.set_status);
        this.statusView = (TextView) findViewById(R.id.set_status_text);
        findViewById(R.id.set_status_edit).setOnClickListener(new SetStatusClickListener(new SetStatusEditCallback(this)));
        refreshStatus();
    }

    /** Shows the account's stored about text. */
    public void refreshStatus() {
        this.statusView.setText(this.accountInfo.getStatus());
    }

    public void handleEditClick() {
        showDialogFragment(new EditStatusDialog());
    }

    /**
     * Sends the text as an iq off the main thread; the answer stores it, or tells onError (on the
     * main thread) the server's error code, 0 when it could not be sent (no connection).
     */
    public void sendStatus(final String status, final ErrorCallback onError) {
        this.taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!connection.tracker.isLoggedIn) {
                    postError(onError, 0);
                    return;
                }
                IqNode iq = XmppConnection.node("iq", new String[]{"id", connection.nextIqId(), "type", "set", "xmlns", "status"},
                        new IqNode[]{XmppConnection.node("status", null, null, status.getBytes(StandardCharsets.UTF_8))}, null);
                try {
                    connection.sendIq(iq, new StatusIqHandler(status, onError));
                } catch (IOException e) {
                    Log.w("setstatus/send", e);
                    postError(onError, 0);
                }
            }
        });
    }

    public void postError(final ErrorCallback onError, final int code) {
        this.appGlobals.handler.post(new Runnable() {
            @Override
            public void run() {
                onError.onError(code);
            }
        });
    }

    public class StatusIqHandler extends BaseIqHandler {
        public final String status;
        public final ErrorCallback onError;

        public StatusIqHandler(String status, ErrorCallback onError) {
            this.status = status;
            this.onError = onError;
        }

        @Override
        public void onSuccess(IqNode node) {
            preferences.edit().putString(AccountInfo.KEY_STATUS, this.status).commit();
            accountInfo.load();
        }

        @Override
        public void onError(int code) {
            super.onError(code);
            postError(this.onError, code);
        }
    }

    /** Edits the about text; OK hands it to the screen's statusTextListener. */
    public static class EditStatusDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final SetStatus setStatus = (SetStatus) getActivity();
            AppResources resources = AppResources.getInstance();
            final EditText editText = new EditText(setStatus);
            editText.setId(R.id.set_status_edit_text);
            editText.setText(setStatus.statusView.getText());
            return new AlertDialog.Builder(setStatus)
                    .setTitle(resources.getString(R.string.set_status))
                    .setView(editText)
                    .setPositiveButton(resources.getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            setStatus.statusTextListener.onStatus(editText.getText().toString().trim());
                        }
                    })
                    .setNegativeButton(resources.getString(R.string.cancel), null)
                    .create();
        }
    }
}
