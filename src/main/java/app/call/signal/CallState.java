/*
 * Mutable holder for one call's state: target JID, call type, reason, timing values, status keys,
 * sender and recipient JIDs, retry flag and sequence. Apart from the two-argument constructor, the
 * convenience constructors funnel into the seven-argument one, filling zeros and nulls for the
 * values they omit. copy produces a shallow duplicate. NamedCallState fixes the call type to 1 and
 * adds a tag.
 */
package app.call.signal;

import app.ui.jid.Jid;

public class CallState {
    public int callType;
    public Jid fromJid;
    public boolean isRetry;
    public Message2.MessageKey[] statuses;
    public int reason;
    public long startTime;
    public Message2.MessageKey callStatus;
    public long duration;
    public long ackTime;
    public Jid toJid;
    public Jid target;
    public long sequence;

    public CallState(Jid target, int callType) {
        this.target = target;
        this.callType = callType;
    }

    /**
     * Leaves statuses, isRetry, fromJid, toJid and sequence at Java defaults; reason comes before
     * startTime in the parameter list.
     */
    public CallState(Jid target, int callType, int reason, long startTime, long duration, long ackTime, Message2.MessageKey callStatus) {
        this.target = target;
        this.callType = callType;
        this.startTime = startTime;
        this.reason = reason;
        this.callStatus = callStatus;
        this.duration = duration;
        this.ackTime = ackTime;
    }

    /**
     * Example: CallState(t, 2, 5000L) ends with startTime 5000, duration, reason and ackTime all
     * 0, and callStatus null.
     */
    public CallState(Jid target, int callType, long startTime) {
        this(target, callType, startTime, 0L);
    }

    public CallState(Jid target, int callType, long startTime, long duration) {
        this(target, callType, 0, startTime, duration, 0L, null);
    }

    public CallState(Jid target, int callType, Message2.MessageKey callStatus) {
        this(target, callType, 0, 0L, 0L, 0L, callStatus);
    }

    /**
     * statuses is stored by reference, not copied.
     */
    public CallState(Jid target, int callType, Message2.MessageKey callStatus, Message2.MessageKey[] statuses, boolean isRetry) {
        this(target, callType, 0, 0L, 0L, 0L, callStatus);
        this.statuses = statuses;
        this.isRetry = isRetry;
    }

    /**
     * Shallow copy: the statuses array and the JID and key objects are shared with the original,
     * so changing an element of statuses is visible through both.
     */
    public CallState copy() {
        CallState other = new CallState(this.target, this.callType);
        other.startTime = this.startTime;
        other.duration = this.duration;
        other.reason = this.reason;
        other.callStatus = this.callStatus;
        other.statuses = this.statuses;
        other.sequence = this.sequence;
        other.ackTime = this.ackTime;
        other.fromJid = this.fromJid;
        other.toJid = this.toJid;
        other.isRetry = this.isRetry;
        return other;
    }

    /**
     * The call type is always 1 here, and both constructors pass 0 for startTime and duration.
     */
    public static class NamedCallState extends CallState {
        public final String tag;

        public NamedCallState(Jid target, String tag, boolean isRetry) {
            super(target, 1, 0L, 0L);
            this.tag = tag;
            this.isRetry = isRetry;
        }

        public NamedCallState(Jid target, boolean isRetry) {
            super(target, 1, 0L);
            this.tag = null;
            this.isRetry = isRetry;
        }

        /**
         * Rebuilds from target, tag and isRetry only, so startTime, reason, sequence, the JIDs or
         * other values set after construction are not carried over to the copy.
         */
        @Override
        public CallState copy() {
            return new NamedCallState(this.target, this.tag, this.isRetry);
        }
    }
}
