/*
 * Throttles typing-state notifications per JID, using pending messages on a main-looper Handler as
 * timers. sendTyping posts code 0 for a canonical JID; handleMessage routes each code to one of
 * four methods, which check and clear each other's pending codes and send through the MessageStore
 * only while settings.enabled is set. A lazily created singleton holds the store and
 * NetworkSettings.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ui.jid.Jid;
import app.reader.MessageStore;

import c.a.f.AppHelpers;

import java.util.HashMap;

public class PresenceManager2 {

  public static volatile PresenceManager2 instance;
  public final HashMap<Jid, Jid> canonical = new HashMap<Jid, Jid>();
  public final MessageStore sender;
  public final NetworkSettings settings;
  // Pending messages per JID decide which presence updates are sent.
  public final Handler handler = new Handler(Looper.getMainLooper()) {
    // Time of the last composing request sent for each JID, used to space repeats more than 10 s
    // apart.
    public final HashMap<Jid, Long> lastSeen = new HashMap<>();

    // Sends a composing request only when no code 2 is pending, then schedules code 5 for 30 s
    // later, which calls sendUnavailableNow with true.
    public final void sendAvailableDelayed(Jid jid, int paramInt) {
      if (hasMessages(1, jid) || hasMessages(4, jid))
        return; 
      if (!hasMessages(2, jid) && PresenceManager2.this.settings.enabled)
        PresenceManager2.this.sender.send(AppHelpers.composingRequest(jid, paramInt)); 
      sendMessageDelayed(obtainMessage(5, 0, 0, jid), 30000L);
    }

    // Sends the stop message only when the flag is set and no code 5 is pending, then clears
    // pending codes 1 and 2.
    public final void sendUnavailable(Jid param1Jid, boolean param1Boolean) {
      if (hasMessages(0, param1Jid) || hasMessages(3, param1Jid))
        return; 
      if (!hasMessages(5, param1Jid) && PresenceManager2.this.settings.enabled && param1Boolean)
        PresenceManager2.this.sender.send(Message.obtain(null, 0, 5, 0, param1Jid)); 
      removeMessages(1, param1Jid);
      removeMessages(2, param1Jid);
    }

    public final void sendAvailability(Jid jid, boolean send, int paramInt) {
      if (hasMessages(1, jid) || hasMessages(4, jid))
        return; 
      removeMessages(0, jid);
      // While code 2 or 5 is pending the request repeats only after more than 10 s: keystrokes
      // each second from t = 0 send at 0 and again at 11 s, since 10 000 ms is not greater than 10
      // 000.
      if (hasMessages(2, jid) || hasMessages(5, jid)) {
        Long long_ = lastSeen.get(jid);
        long l = System.currentTimeMillis();
        if (long_ != null && l - long_ > 10000L && PresenceManager2.this.settings.enabled) {
          if (send)
            PresenceManager2.this.sender.send(AppHelpers.composingRequest(jid, paramInt));
          lastSeen.put(jid, l);
        }
      } else if (PresenceManager2.this.settings.enabled) {
        if (send)
          PresenceManager2.this.sender.send(AppHelpers.composingRequest(jid, paramInt));
        lastSeen.put(jid, System.currentTimeMillis());
      } 
      removeMessages(2, jid);
      // Each keystroke pushes code 2 back to 2.5 s after it; arg1 carries the send flag so the
      // later stop goes out only when the start did.
      sendMessageDelayed(obtainMessage(2, send ? 1 : 0, 0, jid), 2500L);
    }

    public final void sendUnavailableNow(Jid param1Jid, boolean param1Boolean) {
      if (hasMessages(0, param1Jid) || hasMessages(3, param1Jid))
        return; 
      // Sends the stop message when enabled, no code 2 is pending, and either the flag is set or
      // code 5 is still pending; then clears codes 4 and 5.
      if (!hasMessages(2, param1Jid) && PresenceManager2.this.settings.enabled && (param1Boolean || hasMessages(5, param1Jid)))
        PresenceManager2.this.sender.send(Message.obtain(null, 0, 5, 0, param1Jid)); 
      removeMessages(4, param1Jid);
      removeMessages(5, param1Jid);
    }

    @Override
    public void handleMessage(Message param1Message) {
      switch (param1Message.what) {
        case 5:
          sendUnavailableNow((Jid)param1Message.obj, true);
          return;
        case 4:
          sendUnavailableNow((Jid)param1Message.obj, false);
          return;
        case 3:
          sendAvailableDelayed((Jid)param1Message.obj, param1Message.arg2);
          return;
        case 2:
          sendUnavailable((Jid)param1Message.obj, (param1Message.arg1 == 1));
          return;
        case 1:
          sendUnavailable((Jid)param1Message.obj, (param1Message.arg1 == 1));
          return;
        case 0:
          sendAvailability((Jid)param1Message.obj, (param1Message.arg1 == 1), param1Message.arg2);
          return;
      } 
    }
  };

  public PresenceManager2(MessageStore sender, NetworkSettings settings) {
    this.sender = sender;
    this.settings = settings;
  }

  /**
   * Double-checked locking: the volatile field lets later callers skip the lock, and the second
   * check inside keeps two threads from both creating an instance.
   */
  public static PresenceManager2 getInstance() {
    if (instance == null)
      synchronized (PresenceManager2.class) {
        if (instance == null) {
          MessageStore messageStore = MessageStore.getInstance();
          PresenceManager2 presenceManager2 = new PresenceManager2(messageStore, NetworkSettings.instance);
          instance = presenceManager2;
        } 
      }  
    return instance;
  }

  /**
   * The user types in the chat with jid: what 0 tells it the user is composing (media 0, typing),
   * and 2.5 s after the last keystroke that the user paused.
   */
  public void sendTyping(Jid jid) {
    handler.sendMessage(handler.obtainMessage(0, 1, 0, getCanonicalJid(jid)));
  }

  /**
   * Returns the first instance stored for an equal JID, because Handler's hasMessages and
   * removeMessages match the message object by identity, not equals.
   */
  public final Jid getCanonicalJid(Jid jid) {
    Jid jid1 = this.canonical.get(jid);
    if (jid1 != null)
      return jid1; 
    this.canonical.put(jid, jid);
    return jid;
  }
}
