package app.ui;

import com.lanvedor.R;
import com.lanvedor.util.Log;

import java.util.Locale;
import java.util.UUID;

import app.call.signal.Message2;
import app.time.Clock;
import app.ui.jid.AccountHolder;
import app.util.AsyncTaskRunner;
import app.velrevo.MessageStore;

/**
 * Posts a text status: a new own text message in the status chat, stored and sent to the
 * account's contacts off the main thread while the screen shows its progress. The callback hears
 * of it once it is stored; a failure shows a message instead.
 */
public final class StatusUpdater {
    private StatusUpdater() {
    }

    public static void update(final LoadingDialog uiHelper, final MessageSender statusManager, final String text, final StatusComposerCallback callback) {
        uiHelper.showProgress(0, R.string.text_status_posting);
        AsyncTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase(Locale.US);
                Message2 status = MessageStore.newMessage(new Message2.MessageKey(AccountHolder.instance, true, id), Clock.getInstance().now(), (byte) 0, 0, 0);
                status.setText(text);
                final boolean posted = statusManager.sendMessage(status);
                Log.i("statusupdater/post " + status.key + " " + posted);
                AppGlobals.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiHelper.hideProgress();
                        if (posted) {
                            callback.onStatusPosted();
                        } else {
                            uiHelper.showMessageDialog(R.string.request_failed);
                        }
                    }
                });
            }
        });
    }
}
