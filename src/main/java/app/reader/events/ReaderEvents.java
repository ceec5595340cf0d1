package app.reader.events;

import app.call.signal.BlockListAction;
import app.call.signal.CallState;
import app.call.signal.GroupAction;
import app.call.signal.LabelAction;
import app.call.signal.MediaMessageData;
import app.call.signal.MediaTimestampRecord;
import app.call.signal.Message2;
import app.call.signal.MessageEnvelope;
import app.call.signal.relay.EndCallAction;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;

import java.util.ArrayList;

/**
 * What the account's other device (the QR-paired one) asks or tells, as the reader hands it to the
 * connection's handler: most name the stanza they came in (from, msgId) so the answer can go back
 * to it.
 */
public final class ReaderEvents {

    public static class StanzaEvent {
        public final Jid from;
        public final String msgId;

        public StanzaEvent(Jid from, String msgId) {
            this.from = from;
            this.msgId = msgId;
        }
    }

    public static final class EpochEvent {
        public final String epoch;

        public EpochEvent(String epoch) {
            this.epoch = epoch;
        }
    }

    public static final class InitiateLoginEvent extends StanzaEvent {
        public final String first;
        public final String second;
        public final String third;
        public final String fourth;
        public final String fifth;

        public InitiateLoginEvent(Jid from, String msgId, String first, String second, String third, String fourth, String fifth) {
            super(from, msgId);
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
        }
    }

    public static final class SyncSuccessEvent {
        public final String id;
        public final String second;
        public final String third;
        public final String fourth;
        public final String fifth;
        public final String sixth;
        public final boolean firstFlag;
        public final boolean secondFlag;

        public SyncSuccessEvent(String id, String second, String third, String fourth, String fifth, String sixth, boolean firstFlag, boolean secondFlag) {
            this.id = id;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
            this.sixth = sixth;
            this.firstFlag = firstFlag;
            this.secondFlag = secondFlag;
        }
    }

    public static final class SyncErrorEvent {
        public final String id;
        public final int errorCode;

        public SyncErrorEvent(String id, int errorCode) {
            this.id = id;
            this.errorCode = errorCode;
        }
    }

    public static final class QueryConversationsEvent extends StanzaEvent {
        public final int count;
        public final MessageEnvelope envelope;

        public QueryConversationsEvent(Jid from, String msgId, int count, MessageEnvelope envelope) {
            super(from, msgId);
            this.count = count;
            this.envelope = envelope;
        }
    }

    public static final class RelayMessageEvent extends StanzaEvent {
        public final MessageEnvelope envelope;

        public RelayMessageEvent(Jid from, String msgId, MessageEnvelope envelope) {
            super(from, msgId);
            this.envelope = envelope;
        }
    }

    public static final class StatusPrivacyEvent extends StanzaEvent {
        public final ArrayList<UserJid> jids;
        public final String setting;

        public StatusPrivacyEvent(Jid from, String msgId, ArrayList<UserJid> jids, String setting) {
            super(from, msgId);
            this.jids = jids;
            this.setting = setting;
        }
    }

    public static final class StatusMuteEvent extends StanzaEvent {
        public final Jid jid;
        public final boolean muted;

        public StatusMuteEvent(Jid from, String msgId, Jid jid, boolean muted) {
            super(from, msgId);
            this.jid = jid;
            this.muted = muted;
        }
    }

    public static final class SetChatEvent extends StanzaEvent {
        public final CallState state;

        public SetChatEvent(Jid from, String msgId, CallState state) {
            super(from, msgId);
            this.state = state;
        }
    }

    public static final class SetContactEvent extends StanzaEvent {
        public final int type;
        public final String name;

        public SetContactEvent(Jid from, String msgId, int type, String name) {
            super(from, msgId);
            this.type = type;
            this.name = name;
        }
    }

    public static final class PingEvent extends StanzaEvent {
        public final String value;

        public PingEvent(Jid from, String msgId, String value) {
            super(from, msgId);
            this.value = value;
        }
    }

    public static final class TerminateEvent extends StanzaEvent {
        public final boolean flag;
        public final String first;
        public final String second;
        public final long time;
        public final String third;

        public TerminateEvent(Jid from, String msgId, boolean flag, String first, String second, long time, String third) {
            super(from, msgId);
            this.flag = flag;
            this.first = first;
            this.second = second;
            this.time = time;
            this.third = third;
        }
    }

    public static final class SpamReportEvent extends StanzaEvent {
        public final Jid jid;

        public SpamReportEvent(Jid from, String msgId, Jid jid) {
            super(from, msgId);
            this.jid = jid;
        }
    }

    public static final class SetGroupEvent extends StanzaEvent {
        public final GroupAction action;

        public SetGroupEvent(Jid from, String msgId, GroupAction action) {
            super(from, msgId);
            this.action = action;
        }
    }

    public static final class LabelEvent extends StanzaEvent {
        public final LabelAction action;

        public LabelEvent(Jid from, String msgId, LabelAction action) {
            super(from, msgId);
            this.action = action;
        }
    }

    public static final class LiveLocationStopEvent extends StanzaEvent {
        public final Jid jid;

        public LiveLocationStopEvent(Jid from, String msgId, Jid jid) {
            super(from, msgId);
            this.jid = jid;
        }
    }

    public static final class LiveLocationUnsubEvent extends StanzaEvent {
        public final Jid jid;

        public LiveLocationUnsubEvent(Jid from, String msgId, Jid jid) {
            super(from, msgId);
            this.jid = jid;
        }
    }

    public static final class ReadEvent extends StanzaEvent {
        public final Jid jid;
        public final Message2.MessageKey key;
        public final int count;

        public ReadEvent(Jid from, String msgId, Jid jid, Message2.MessageKey key, int count) {
            super(from, msgId);
            this.jid = jid;
            this.key = key;
            this.count = count;
        }
    }

    public static final class SetRecvEvent extends StanzaEvent {
        public final String value;
        public final Message2.MessageKey key;

        public SetRecvEvent(Jid from, String msgId, String value, Message2.MessageKey key) {
            super(from, msgId);
            this.value = value;
            this.key = key;
        }
    }

    public static final class EndCallEvent extends StanzaEvent {
        public final EndCallAction action;

        public EndCallEvent(Jid from, String msgId, EndCallAction action) {
            super(from, msgId);
            this.action = action;
        }
    }

    public static final class SetPicEvent extends StanzaEvent {
        public final MediaMessageData data;

        public SetPicEvent(Jid from, String msgId, MediaMessageData data) {
            super(from, msgId);
            this.data = data;
        }
    }

    public static final class SetPrsEvent extends StanzaEvent {
        public final MediaTimestampRecord record;

        public SetPrsEvent(Jid from, String msgId, MediaTimestampRecord record) {
            super(from, msgId);
            this.record = record;
        }
    }

    public static final class SetBlockEvent extends StanzaEvent {
        public final BlockListAction action;

        public SetBlockEvent(Jid from, String msgId, BlockListAction action) {
            super(from, msgId);
            this.action = action;
        }
    }

    public static final class SetPushNameEvent extends StanzaEvent {
        public final String pushName;

        public SetPushNameEvent(Jid from, String msgId, String pushName) {
            super(from, msgId);
            this.pushName = pushName;
        }
    }

    public static final class SetStsEvent extends StanzaEvent {
        public final String value;

        public SetStsEvent(Jid from, String msgId, String value) {
            super(from, msgId);
            this.value = value;
        }
    }
}
