package app.ui;

import android.app.Activity;
import android.os.AsyncTask;

import app.velrevo.ChatInfo;

/**
 * Reports a chat's contact as spam off the main thread, blocking it too when asked; the listener
 * is told on the main thread once it is done.
 */
public class SpamReportTask extends AsyncTask<Void, Void, Void> {
    public interface Listener {
        void onDone();
    }

    public final BlockManager blockManager;
    public final Activity activity;
    public final ChatInfo chat;
    public final boolean block;
    public final String spamFlow;
    public final Listener listener;

    public SpamReportTask(BlockManager blockManager, Activity activity, ChatInfo chat, boolean block, String spamFlow, Listener listener) {
        this.blockManager = blockManager;
        this.activity = activity;
        this.chat = chat;
        this.block = block;
        this.spamFlow = spamFlow;
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Void... params) {
        this.blockManager.reportSpam(this.chat, this.spamFlow);
        if (this.block) {
            this.blockManager.block(this.activity, this.chat, true);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        this.listener.onDone();
    }
}
