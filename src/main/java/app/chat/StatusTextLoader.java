/*
 * Loads a chat's status text in the background and keeps the latest result in displayText, then
 * tells its listener. refresh cancels any task still running before starting a new one, so at most
 * one load is live per loader. The task holds the loader only weakly and can delay the first
 * delivery, and cancelTask removes any delivery that is still waiting.
 */
package app.chat;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.ui.jid.ChatRef;
import app.search.ChatSearchIndex;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;

import java.lang.ref.WeakReference;

public class StatusTextLoader {
   public final LoadListener listener;
   /**
    * The running load, or null when none has started or the last one was cancelled.
    */
   public StatusTextLoader.LoadTask task;
   /**
    * The last delivered text; null until a load finishes and delivers.
    */
   public String displayText;
   public final ChatSearchIndex contacts;
   public final ChatRef jid;
   public final TaskExecutor executor;

   public StatusTextLoader(TaskExecutor executor, ChatSearchIndex contacts, ChatRef jid, LoadListener listener) {
      this.executor = executor;
      this.contacts = contacts;
      this.jid = jid;
      this.listener = listener;
   }

   /**
    * The first load, made when no task exists, is delayed; every later refresh delivers as soon as
    * it finishes.
    */
   public void refresh() {
      boolean firstLoad;
      decide: {
         if(this.task == null) {
            firstLoad = true;
            break decide;
         }

         firstLoad = false;
      }

      // The old task is cancelled first so its result cannot overwrite the newer one.
      if(this.task != null) {
         this.task.cancelTask();
         this.task = null;
      }

      // The loader is passed to the task, which keeps only a weak reference to it.
      this.task = new StatusTextLoader.LoadTask(this.contacts, this, this.jid, firstLoad);
      ((AsyncTaskRunner)this.executor).execute(this.task, new Void[0]);
   }

   public interface LoadListener {
      void onLoaded();
   }

   /**
    * Runs loadStatus off the main thread, then delivers on the main looper either at once or at a
    * set uptime.
    */
   public static class LoadTask extends AsyncTask<Void, Void, String> {
      public final ChatSearchIndex contactsRepo;
      /**
       * The weak reference does not keep the loader alive while a load is pending.
       */
      public final WeakReference<StatusTextLoader> contactRef;
      /**
       * Recorded in uptime milliseconds, the same clock Handler.postAtTime uses.
       */
      public final long startTime;
      public final ChatRef contactsSource;
      /**
       * True only for the loader's first load, as set by refresh.
       */
      public final boolean showDelayed;
      public Handler handler;
      public Runnable pendingDelivery;

      public LoadTask(ChatSearchIndex contactsRepo, StatusTextLoader loader, ChatRef contactsSource, boolean showDelayed) {
         this.contactsRepo = contactsRepo;
         this.contactRef = new WeakReference(loader);
         this.startTime = SystemClock.uptimeMillis();
         this.contactsSource = contactsSource;
         this.showDelayed = showDelayed;
      }

      /**
       * If the loader is gone, the result is dropped and nobody is notified.
       */
      public static void deliverResult(StatusTextLoader.LoadTask task, String text) {
         StatusTextLoader loader = task.contactRef.get();
         if(loader != null) {
            loader.displayText = text;
            loader.listener.onLoaded();
         }

      }

      /**
       * Cancels the task and removes any delivery already posted, so a waiting result is never
       * delivered.
       */
      public void cancelTask() {
         // Calling cancel(false) lets a running load finish without interruption, but AsyncTask
         // then skips onPostExecute.
         super.cancel(false);
         if(this.handler != null) {
            // The handler is null when onPostExecute has not run yet, so then there is nothing to
            // remove.
            this.handler.removeCallbacks(this.pendingDelivery);
         }

         this.handler = null;
         this.pendingDelivery = null;
      }

      /**
       * Runs on the main thread with the loaded text and builds the delivery runnable from it.
       */
      @Override
      public void onPostExecute(String result) {
         this.handler = new Handler(Looper.getMainLooper());
         this.pendingDelivery = new ActionRunnable(this, result);
         // The first result waits until three seconds after the task started.
         if(this.showDelayed) {
            // For example, a task started at uptime 1000 that finishes at 1500 delivers at 4000;
            // if it finishes after 4000 the post runs right away.
            this.handler.postAtTime(this.pendingDelivery, this.startTime + 3000L);
         } else {
            this.pendingDelivery.run();
         }

      }

      /**
       * The lookup runs on a background thread, so loadStatus may block.
       */
      @Override
      public String doInBackground(Void... params) {
         return this.contactsRepo.loadStatus(this.contactsSource);
      }
   }
}
