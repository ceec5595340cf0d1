/*
 * Adds link spans to text on a background thread and hands the result to a callback. linkify tags
 * the TextView with a token, then either serves a cached result at once or queues a request and
 * lazily starts one LinkifierThread. The worker takes the newest request, runs several link passes
 * on a copy, and caches and posts results that contain URL spans to the UI handler, where the
 * token is checked again. The view's tag is the shared stale check: a retagged view drops the
 * request before work and before delivery.
 */
package app.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.collection.LruCache;

import app.ui.common.util.ArrayUtils;
import app.ui.core.ClockSource;
import app.util.LinkExtractor;
import app.ui.util.SpanProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class Linkifier {
  /**
   * Snapshot of one linkify call; its view is also compared by identity to drop older requests for
   * the same view.
   */
  private static final class LinkifyRequest {

    public final SpannableCallback callback;

    /**
     * Token written to the view's tag by linkify; equals() against the current tag decides whether
     * the request is still wanted.
     */
    public final Object object;

    public final CharSequence text;

    public final TextView view;

    public LinkifyRequest(CharSequence param1CharSequence, TextView param1TextView, Object param1Object, Linkifier.SpannableCallback param1SpannableCallback) {
      this.text = param1CharSequence;
      this.view = param1TextView;
      this.object = param1Object;
      this.callback = param1SpannableCallback;
    }
  }

  private final class LinkifyResultRunnable implements Runnable {

    public final SpannableCallback callback;

    public final Object object;

    public final Spannable spannable;

    public final Linkifier.LinkifierThread thread;

    public final TextView view;

    public LinkifyResultRunnable(Linkifier.LinkifierThread param1LinkifierThread, Spannable param1Spannable, TextView param1TextView, Object param1Object, Linkifier.SpannableCallback param1SpannableCallback) {
      this.thread = param1LinkifierThread;
      this.spannable = param1Spannable;
      this.view = param1TextView;
      this.object = param1Object;
      this.callback = param1SpannableCallback;
    }

    @Override
    public void run() {
      // A stopped worker delivers nothing, even for results already posted.
      if (this.thread.stopped)
        return; 
      TextView textView = this.view;
      // Deliver only if the view still shows the text this request was made for.
      if (this.object.equals(textView.getTag()))
        this.callback.onLinkified(this.spannable); 
    }
  }

  public final class LinkifierThread extends Thread {

    public final String locale;

    public final Linkifier.RequestQueue requestQueue;

    /**
     * Volatile because it is set from another thread while the worker reads it between requests.
     */
    public volatile boolean stopped;

    public LinkifierThread(Linkifier.RequestQueue param1RequestQueue, String param1String) {
      super("LinkifierThread");
      this.requestQueue = param1RequestQueue;
      this.locale = param1String;
    }

    /**
     * Null requests are ignored. The text is copied into a builder, so the caller's CharSequence
     * is not changed on this thread.
     */
    public final void processRequest(Linkifier.LinkifyRequest param1LinkifyRequest) {
      if (param1LinkifyRequest == null)
        return; 
      CharSequence charSequence = param1LinkifyRequest.text;
      TextView textView = param1LinkifyRequest.view;
      Object object = param1LinkifyRequest.object;
      Linkifier.SpannableCallback spannableCallback = param1LinkifyRequest.callback;
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
      // Checked here so a view retagged while the request waited is not processed at all.
      if (!object.equals(textView.getTag()))
        return; 
      // An exception in any pass is swallowed, so spans added by earlier passes are kept and the
      // result is still examined.
      try {
        Linkify.addLinks((Spannable)spannableStringBuilder, 2);
        LinkExtractor.addLinks(spannableStringBuilder);
        ArrayUtils.addLinks(spannableStringBuilder, this.locale);
        SpanProcessor.process(spannableStringBuilder);
      } catch (Exception exception) {}
      // When no URL span was found, nothing is cached and the callback is never called for this
      // request.
      ArrayList arrayList = ArrayUtils.getSpans(spannableStringBuilder, URLSpan.class);
      if (arrayList != null) {
        if (!arrayList.isEmpty() && object.equals(textView.getTag())) {
          // The cache gets its own copy, separate from the builder handed to the callback.
          Linkifier.this.cache.put(charSequence.toString(), new SpannableStringBuilder((Spannable)spannableStringBuilder));
          Linkifier linkifier = Linkifier.this;
          linkifier.uiHost.handler.post(linkifier.new LinkifyResultRunnable(this, (Spannable)spannableStringBuilder, textView, object, spannableCallback));
        } 
        return;
      } 
    }

    @Override
    public void run() {
      android.os.Process.setThreadPriority(10);
      try {
        while (true) {
          if (this.stopped)
            return; 
          // takeLast blocks until a request exists and takes the most recently added one, so the
          // newest request is served first.
          processRequest(this.requestQueue.requests.takeLast());
        } 
      } catch (InterruptedException interruptedException) {
        return;
      } 
    }
  }

  private static final class RequestQueue {

    public final LinkedBlockingDeque<Linkifier.LinkifyRequest> requests;

    public RequestQueue() {
      this.requests = new LinkedBlockingDeque<Linkifier.LinkifyRequest>();
    }
  }

  public static interface SpannableCallback {
    void onLinkified(Spannable param1Spannable);
  }


  public final ClockSource settings;
  public final AppGlobals uiHost;
  /**
   * Maps a text's string form to its linkified result; holds at most 32 entries, evicting the
   * least recently used.
   */
  public final LruCache<String, Spannable> cache = new LruCache<>(32);
  public final RequestQueue queue = new RequestQueue();
  public LinkifierThread thread;

  public Linkifier(AppGlobals uiHost, ClockSource settings) {
    this.uiHost = uiHost;
    this.settings = settings;
  }

  public void linkify(CharSequence paramCharSequence, TextView paramTextView, Object paramObject, SpannableCallback paramSpannableCallback) {
    paramTextView.setTag(paramObject);
    Spannable spannable = this.cache.get(paramCharSequence.toString());
    if (spannable != null) {
      int i = spannable.length();
      URLSpan[] arrayOfURLSpan = spannable.getSpans(0, i, URLSpan.class);
      // A Spannable argument receives the spans in place; any other CharSequence is copied first.
      Spannable spannable1 = (paramCharSequence instanceof Spannable) ? (Spannable)paramCharSequence : new SpannableStringBuilder(paramCharSequence);
      if (arrayOfURLSpan != null) {
        int j = arrayOfURLSpan.length;
        for (i = 0; i < j; i++) {
          URLSpan uRLSpan = arrayOfURLSpan[i];
          // A new URLSpan with the same URL, range and flags, so the cached Spannable's span
          // objects are not shared with the caller's text.
          spannable1.setSpan(new URLSpan(uRLSpan.getURL()), spannable.getSpanStart(uRLSpan), spannable.getSpanEnd(uRLSpan), spannable.getSpanFlags(uRLSpan));
        } 
      } 
      // On a cache hit the callback runs synchronously on the caller's thread, before linkify
      // returns.
      paramSpannableCallback.onLinkified(spannable1);
      return;
    } 
    // Drop older pending requests for the same view before queueing the new one.
    RequestQueue requestQueue = this.queue;
    // The deque's iterator is weakly consistent, so removing through the deque while iterating
    // does not throw ConcurrentModificationException.
    Iterator<LinkifyRequest> iterator = requestQueue.requests.iterator();
    while (iterator.hasNext()) {
      LinkifyRequest linkifyRequest = iterator.next();
      if (linkifyRequest.view == paramTextView)
        requestQueue.requests.remove(linkifyRequest); 
    } 
    this.queue.requests.add(new LinkifyRequest(paramCharSequence, paramTextView, paramObject, paramSpannableCallback));
    // Only the first miss starts the worker; later calls just enqueue for the running thread.
    if (this.thread == null) {
      LinkifierThread linkifierThread = new LinkifierThread(this.queue, this.settings.getLocaleName());
      this.thread = linkifierThread;
      linkifierThread.start();
      return;
    } 
  }
}
