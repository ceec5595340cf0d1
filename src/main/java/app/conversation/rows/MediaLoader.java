package app.conversation.rows;

import app.data.messages.ChatMessageStore;
import app.locale.AppResources;
import app.ui.AppGlobals;
import app.velrevo.ContactStore2;

import com.lanvedor.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Loads the pictures rows show (a payment's other side, a filter's previews) one after another on
 * its own thread, started at the first load, and reports each result to its callback on that
 * thread; the newest request goes first.
 */
public class MediaLoader {
    public final AppGlobals appGlobals;
    public final ChatMessageStore messageStore;
    public final ContactStore2 contacts;
    public final AppResources resources;
    public final LinkedBlockingDeque<Request> requests = new LinkedBlockingDeque<>();
    public LoaderThread loaderThread;

    public MediaLoader(AppGlobals appGlobals, ChatMessageStore messageStore, ContactStore2 contacts, AppResources resources) {
        this.appGlobals = appGlobals;
        this.messageStore = messageStore;
        this.contacts = contacts;
        this.resources = resources;
    }

    public interface Callback {
        void onSuccess(Object result);

        void onFailure();
    }

    public static class Request {
        public final Callable<Object> job;
        public final Callback callback;

        public Request(Callable<Object> job, Callback callback) {
            this.job = job;
            this.callback = callback;
        }
    }

    public class LoaderThread extends Thread {
        public volatile boolean cancelled;

        public LoaderThread() {
            super("MediaLoader");
        }

        @Override
        public void run() {
            while (!this.cancelled) {
                Request request;
                try {
                    request = requests.takeFirst();
                } catch (InterruptedException e) {
                    return;
                }
                Object result;
                try {
                    result = request.job.call();
                } catch (Exception e) {
                    Log.w("medialoader/load", e);
                    result = null;
                }
                if (this.cancelled) {
                    return;
                }
                if (result != null) {
                    request.callback.onSuccess(result);
                } else {
                    request.callback.onFailure();
                }
            }
        }
    }

    public synchronized void load(Callable<Object> job, Callback callback) {
        this.requests.addFirst(new Request(job, callback));
        if (this.loaderThread == null) {
            this.loaderThread = new LoaderThread();
            this.loaderThread.start();
        }
    }
}
