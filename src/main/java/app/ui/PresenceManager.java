package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.util.LogUtil;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.reader.AppComponents;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manager for presence states.
 */
public class PresenceManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    public static volatile PresenceManager instance;

    public final AppComponents appComponents;
    public final MessageObservers connectionManager;

    /**
     * A presence reading counts as current for 25 seconds after its elapsedRealtime stamp.
     */
    private static final long PRESENCE_TIMEOUT_MS = 25000L;

    /**
     * Timeout tasks are posted to and removed from the main thread's message queue.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keys are the contact's raw jid, or the group raw jid followed directly by the participant
     * raw jid, matching the keys built in cancelTimeouts and scheduleTimeout.
     */
    public final HashMap<String, TimeoutTask> timeoutTasks = new HashMap<>();
    public final HashMap<ContactJid, JidState> presenceStates = new HashMap<>();
    public final Set<ContactJid> pendingSubscriptions = new HashSet<>();

    /**
     * Zero marks an unset or reset stamp and is never recent. Example: a stamp of 100000 stays
     * recent until elapsedRealtime reaches 125000.
     */
    public static boolean isRecent(long elapsedTime) {
        return elapsedTime != 0 && elapsedTime + PRESENCE_TIMEOUT_MS > SystemClock.elapsedRealtime();
    }

    // Inner class for presence entries
    public static final class PresenceEntry {
        /**
         * elapsedRealtime milliseconds; 0 means there is no current reading.
         */
        public long lastSeen;
        public int presenceType;
    }

    public static final class PendingRequest {
        public final ContactJid jid;
        public int retryCount;

        public PendingRequest(ContactJid jid, int retryCount) {
            this.jid = jid;
            this.retryCount = retryCount;
        }
    }

    // Inner class for per-JID presence state
    public static final class JidState {
        /**
         * Same clock as PresenceEntry.lastSeen; 0 means reset.
         */
        public long lastUpdate;
        public int presenceType;
        public boolean subscribed;
        public long subscribeTime;
        /**
         * Only group states fill this map, keyed by participant. It is created on first need in
         * scheduleTimeout, so readers must handle null.
         */
        public HashMap<ContactJid, PresenceEntry> entries;
    }

    // Inner runnable class for timeout
    public final class TimeoutTask implements Runnable {
        public final ContactJid jid;
        public final UserJid presenceKey;

        public TimeoutTask(ContactJid jid, UserJid presenceKey) {
            this.jid = jid;
            this.presenceKey = presenceKey;
        }

        @Override
        public void run() {
            JidState state = presenceStates.get(this.jid);
            if (state != null) {
                StringBuilder sb = LogUtil.newBuilder("presencemgr/timeout/");
                sb.append(this.jid);
                sb.append(" ");
                LogUtil.appendAndLog(sb, this.presenceKey);
                scheduleTimeout(this.jid, this.presenceKey);
                connectionManager.onChatAdded(this.jid);
            }
        }
    }

    public PresenceManager(AppComponents appComponents, MessageObservers connectionManager) {
        this.appComponents = appComponents;
        this.connectionManager = connectionManager;
    }

    public static PresenceManager getInstance() {
        if (instance == null) {
            synchronized (PresenceManager.class) {
                if (instance == null) {
                    instance = new PresenceManager(AppComponents.getInstance(), MessageObservers.INSTANCE);
                }
            }
        }
        return instance;
    }

    /**
     * Gets the presence type for a contact.
     *
     * @param contactJid The contact JID
     * @param participantJid The participant JID (for groups)
     * @return Presence type, or -1 if not available
     */
    public int getPresenceType(ContactJid contactJid, UserJid participantJid) {
        // The participant is used only for groups and ignored for other contacts. Unknown, reset
        // or stale presence all give -1.
        JidState state = this.presenceStates.get(contactJid);
        if (state == null) {
            return -1;
        }

        if (participantJid != null && contactJid.isGroup()) {
            HashMap<ContactJid, PresenceEntry> entries = state.entries;
            if (entries == null) {
                return -1;
            }
            PresenceEntry entry = entries.get(participantJid);
            if (entry == null) {
                return -1;
            }
            return isRecent(entry.lastSeen) ? entry.presenceType : -1;
        }

        return isRecent(state.lastUpdate) ? state.presenceType : -1;
    }

    /**
     * Stores the subscribe time for a contact and resets its presence,
     * including its participant entry in the first group that has one.
     *
     * @param contactJid Contact JID
     * @param seconds Value stored as subscribe time
     * @return The group whose participant entry was reset, or null
     */
    public GroupJid subscribe(ContactJid contactJid, long seconds) {
        JidState state = this.presenceStates.get(contactJid);
        GroupJid result = null;

        if (state == null) {
            state = new JidState();
            this.presenceStates.put(contactJid, state);
        }

        if (seconds == 0) {
            state.subscribeTime = 0L;
        } else {
            state.subscribeTime = seconds;
        }
        // Resetting lastUpdate makes getPresenceType return -1 for this contact until a new
        // reading arrives.
        state.lastUpdate = 0L;

        // Check for participant updates
        for (Map.Entry<ContactJid, JidState> entry : this.presenceStates.entrySet()) {
            if (entry.getKey().isGroup()) {
                HashMap<ContactJid, PresenceEntry> entries = entry.getValue().entries;
                if (entries == null) {
                    continue;
                }
                PresenceEntry participantEntry = entries.get(contactJid);
                if (participantEntry != null) {
                    participantEntry.lastSeen = 0L;
                    result = GroupJid.fromJid(entry.getKey());
                    break;
                }
            }
        }

        return result;
    }

    /**
     * What the server tells of the contact in the bundle's "jid": 5 it is online, 64 it went away
     * (at "lastSeen"), 20 it is composing ("media": 0 typing, 1 recording audio; in a group its
     * "author" is), which counts until a pause (21) or for 25 seconds after the last notice. The
     * screens are told.
     */
    public void onPresenceEvent(int event, Bundle bundle) {
        ContactJid contactJid = bundle.getParcelable("jid");
        UserJid participantJid = contactJid.isGroup() ? bundle.getParcelable("author") : null;
        if (event == 5 || event == 64) {
            subscribe(contactJid, event == 5 ? 1L : bundle.getLong("lastSeen"));
        } else {
            scheduleTimeout(contactJid, participantJid);
        }
        if (event == 20) {
            JidState state = this.presenceStates.get(contactJid);
            if (participantJid != null) {
                PresenceEntry entry = state.entries.get(participantJid);
                entry.presenceType = bundle.getInt("media");
                entry.lastSeen = SystemClock.elapsedRealtime();
            } else {
                state.presenceType = bundle.getInt("media");
                state.lastUpdate = SystemClock.elapsedRealtime();
            }
            String key = participantJid == null ? contactJid.getRawString() : contactJid.getRawString() + participantJid.getRawString();
            TimeoutTask task = this.timeoutTasks.get(key);
            if (task == null) {
                task = new TimeoutTask(contactJid, participantJid);
                this.timeoutTasks.put(key, task);
            }
            mainHandler.postDelayed(task, PRESENCE_TIMEOUT_MS);
        }
        connectionManager.onChatAdded(contactJid);
    }

    /**
     * Clears all presence states and timeouts.
     */
    public void clearAll() {
        // Keys are copied before clearing so every contact that had state is still notified.
        Set<ContactJid> contacts = new HashSet<>(this.presenceStates.keySet());
        this.presenceStates.clear();

        for (TimeoutTask task : this.timeoutTasks.values()) {
            mainHandler.removeCallbacks(task);
        }
        this.timeoutTasks.clear();

        // Observers run after both maps are empty, so any lookup made while notifying returns -1.
        for (ContactJid contact : contacts) {
            connectionManager.onChatAdded(contact);
        }
    }

    /**
     * Cancels timeouts for a contact.
     *
     * @param contactJid Contact to cancel timeouts for
     */
    public void cancelTimeouts(ContactJid contactJid) {
        // Only groups hold participant timeouts; other contacts are left untouched.
        if (!contactJid.isGroup()) {
            return;
        }

        JidState state = this.presenceStates.get(contactJid);
        if (state == null) {
            return;
        }

        HashMap<ContactJid, PresenceEntry> entries = state.entries;
        if (entries == null) {
            return;
        }

        for (Map.Entry<ContactJid, PresenceEntry> entry : entries.entrySet()) {
            ContactJid participant = entry.getKey();
            PresenceEntry presenceEntry = entry.getValue();
            presenceEntry.lastSeen = 0L;

            String timeoutKey = contactJid.getRawString() + participant.getRawString();
            TimeoutTask task = this.timeoutTasks.get(timeoutKey);
            if (task != null) {
                // Only the pending post is removed; the task object stays in timeoutTasks.
                mainHandler.removeCallbacks(task);
            }
        }

        state.lastUpdate = 0L;
    }

    /**
     * Sets subscription state for a contact.
     *
     * @param contactJid Contact JID
     * @param subscribed Whether subscribed
     */
    public void setSubscribed(ContactJid contactJid, boolean subscribed) {
        JidState state = this.presenceStates.get(contactJid);
        if (state == null) {
            state = new JidState();
            this.presenceStates.put(contactJid, state);
        }
        state.subscribed = subscribed;
        // Unsubscribing also clears subscribeTime, so isAvailable turns false and getLastSeen
        // returns 0.
        if (!subscribed) {
            state.subscribeTime = 0L;
        }
    }

    /**
     * Gets the stored subscribe time for a contact.
     *
     * @param contactJid Contact JID
     * @return Subscribe time, or 0 if unknown
     */
    public long getLastSeen(ContactJid contactJid) {
        JidState state = this.presenceStates.get(contactJid);
        // 0 both when there is no state and when the subscribe time was cleared.
        return state == null ? 0L : state.subscribeTime;
    }

    /**
     * Resets presence for a contact (and participant) and removes its pending timeout.
     *
     * @param contactJid Contact JID
     * @param participantJid Participant JID (for groups)
     */
    public void scheduleTimeout(ContactJid contactJid, UserJid participantJid) {
        // Despite the name, nothing is posted here; it only creates or resets state and removes a
        // pending post.
        JidState state = this.presenceStates.get(contactJid);
        if (state == null) {
            state = new JidState();
            this.presenceStates.put(contactJid, state);
        }

        // A participant entry is made only for groups, yet the key below includes the participant
        // whenever one is given.
        if (participantJid != null && contactJid.isGroup()) {
            if (state.entries == null) {
                state.entries = new HashMap<>();
            }

            PresenceEntry entry = state.entries.get(participantJid);
            if (entry == null) {
                entry = new PresenceEntry();
                state.entries.put(participantJid, entry);
            }
            entry.lastSeen = 0L;
        }

        state.lastUpdate = 0L;

        // Example: group raw "g" with participant raw "p" gives key "gp".
        String key = participantJid == null ? contactJid.getRawString() : contactJid.getRawString() + participantJid.getRawString();
        TimeoutTask task = this.timeoutTasks.get(key);
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
    }

    /**
     * Re-subscribes to pending presence requests.
     */
    public void resubscribePending() {
        // Copy and clear first, because sendSubscribe re-adds contacts while offline and that
        // would break iteration over the live set.
        Set<ContactJid> pending = new HashSet<>(pendingSubscriptions);
        pendingSubscriptions.clear();

        for (ContactJid contact : pending) {
            sendSubscribe(contact);
        }
    }

    /**
     * Checks if subscribed to a contact's presence.
     *
     * @param contactJid Contact JID
     * @return true if subscribed
     */
    public boolean isSubscribed(ContactJid contactJid) {
        JidState state = this.presenceStates.get(contactJid);
        return state != null && state.subscribed;
    }

    /**
     * Checks if a group is available (always returns true for groups).
     * For individual contacts, checks subscribe time.
     *
     * @param contactJid Contact JID
     * @return true if available
     */
    public boolean isAvailable(ContactJid contactJid) {
        if (contactJid.isGroup()) {
            return true;
        }
        JidState state = this.presenceStates.get(contactJid);
        // Only a subscribe time of exactly 1 counts; any other nonzero value reports unavailable.
        return state != null && state.subscribeTime == 1L;
    }

    /**
     * Sends a presence subscription request.
     *
     * @param contactJid Contact to subscribe to
     */
    public void sendSubscribe(ContactJid contactJid) {
        // Broadcast and server jids never get subscriptions, and contacts already marked
        // subscribed are not sent again.
        if (contactJid.isBroadcast() || contactJid.isServer()) {
            return;
        }
        if (isSubscribed(contactJid)) {
            return;
        }

        boolean sent = false;
        // Needs both connected and authenticated; otherwise the contact waits in
        // pendingSubscriptions for resubscribePending.
        if (appComponents.connection.isConnected && appComponents.connection.isLoggedIn) {
            LogUtil.logWith("app/send-presence-subscription jid=", contactJid);
            appComponents.messageHandler.dispatch(Message.obtain(null, 0, 12, 0, contactJid));
            sent = true;
        }

        // Marked subscribed right after dispatch, so later calls skip until setSubscribed(false)
        // is called.
        if (sent) {
            setSubscribed(contactJid, true);
            pendingSubscriptions.remove(contactJid);
        } else {
            pendingSubscriptions.add(contactJid);
        }
    }
}
