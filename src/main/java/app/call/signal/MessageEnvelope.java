/*
 * Carries either a stored Message2 or the fields of a chat notification, and turns it into
 * serialized ProtoMessage bytes. serialize fills a ProtoMessage builder and a ProtoBlob key
 * builder. With a message present it copies the message key, receipt state, flags and a type
 * chosen from the media type or divider action; without one it chooses the type from
 * notificationType and fills the jid and parameters through fillRecipientFields. cacheBytes stores
 * the result under the object's lock and getBytes returns it, so cacheBytes is expected to run
 * first; output over the job queue's byte limit is rebuilt as OVERSIZED.
 */
package app.call.signal;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lanvedor.util.Log;

import app.velrevo.group.GroupParticipant;
import app.call.signal.message.ActionMessage;
import app.call.signal.message.AnnounceModeMessage;
import app.call.signal.message.BizMessage;
import app.call.signal.message.CaptionedMessage;
import app.call.signal.content.DividerMessage;
import app.call.signal.message.IndividualChangeNumberMessage;
import app.call.signal.message.PaymentReminderMessage;
import app.call.signal.message.SystemTextMessage;
import app.call.signal.notification.E2eIdentityMessage;
import app.call.signal.notification.GroupAnnounceSettingMessage;
import app.call.signal.notification.GroupNoForwardMessage;
import app.call.signal.notification.GroupRestrictMessage;
import app.util.LogUtil;
import app.fieldstats.JidUtils;
import app.ui.AccountInfo;
import app.ui.JobQueue;
import app.ui.jid.Jid;
import app.ui.expiration.ExpirationTracker;
import app.ui.encoder.SystemMessageEncoder;
import app.ui.web.payload.ArrayUtils;
import app.ui.proto.ProtoBlob;
import app.ui.proto.ProtoMessage;
import app.ui.proto.ProtoWrapper;
import app.ui.DeviceInfo;
import app.util.MessageCrypto;
import app.util.Preconditions;

import java.util.Arrays;
import java.util.List;

public class MessageEnvelope {
    /**
     * Used by serialize as the text for subject changes (case 10) and icon changes (case 8).
     */
    public String tag;
    public int timestamp;
    public Jid ownerJid;
    public boolean isBroadcast;
    public Jid participantJid;
    public List<GroupParticipant> participantJids;
    public long expiryMs;
    public boolean isStarred;
    public String subject;
    public String title;
    public boolean isPinned;
    public Jid chatJid;
    public long updateTimeMs;
    public String messageId;
    public Jid senderJid;
    /**
     * Raw List handed to fillRecipientFields, which reads each entry as a String, skips nulls and
     * adds the rest as parameters in order.
     */
    public List participants;
    public boolean isEphemeral;
    public boolean hasMedia;
    /**
     * Starts at -1, and nothing in this class changes it.
     */
    public int sequence = -1;
    /**
     * When non-null, serialize encodes this message and ignores the notification fields such as
     * notificationType, chatJid and participants.
     */
    public Message2 message;
    /**
     * Output of serialize stored by cacheBytes; it is read and written only while holding this
     * object's lock.
     */
    public byte[] cachedBytes;
    public final boolean relay;
    public String url;
    /**
     * Chooses the ProtoMessage type in serialize when message is null; values without a case leave
     * the type unset.
     */
    public int notificationType;
    public byte[] payload;
    public byte[] thumbnail;
    public String mediaHash;
    public int retryCount;
    public float progress;
    public long eventTimeMs;
    public List<MessageEnvelope> subMessages;
    
    public MessageEnvelope() {
        this(false);
    }
    
    /**
     * relay is fixed here, and the no-argument constructor passes false; serialize reads it only
     * together with an INVIS message.
     */
    public MessageEnvelope(final boolean relay) {
        this.relay = relay;
    }
    
    /**
     * Sets the blob jid to jid, sets or clears the participant from convertibleJid, and appends
     * each non-null string of list as a parameter in list order; a null list adds nothing. The
     * notification branch of serialize calls it with chatJid and senderJid.
     */
    public final void fillRecipientFields(final ProtoMessage.Builder builder, final ProtoBlob.Builder builder2, final Jid jid, final Jid convertibleJid, final List<String> list) {
        builder2.setJid(jid.getRawString());
        if (convertibleJid != null) {
            builder.setParticipant(convertibleJid.getRawString());
        }
        else {
            // Reset the participant to its default value
            builder.ensureMutable();
            final ProtoMessage message = builder.message;
            // The mask 0xFFFFFFEF clears only bit 0x10, alongside restoring the default
            // participant, so a null convertibleJid leaves no participant in the output even if
            // one was set earlier.
            message.bitField &= 0xFFFFFFEF;
            message.participant = ProtoMessage.DEFAULT_INSTANCE.participant;
        }
        if (list != null) {
            for (final String s : list) {
                if (s != null) {
                    // ensureMutable comes before every direct write to builder.message in this
                    // class; keep that order when adding writes.
                    builder.ensureMutable();
                    ProtoMessage.addParameter(builder.message, s);
                }
            }
        }
    }
    
    /**
     * Varargs form: a null array becomes a null list and adds no parameters, and a call with no
     * extra arguments gives an empty list with the same effect. Calls that pass the raw
     * participants List resolve to the List overload.
     */
    public final void fillRecipientFields(final ProtoMessage.Builder builder, final ProtoBlob.Builder builder2, final Jid jid, final Jid convertibleJid, final String... array) {
        List<String> list;
        if (array == null) {
            list = null;
        }
        else {
            list = Arrays.asList(array);
        }
        this.fillRecipientFields(builder, builder2, jid, convertibleJid, list);
    }
    
    /**
     * Builds the ProtoMessage for this envelope and returns its bytes. Timestamps are divided by
     * 1000 with integer division, so 12_345 becomes 12. Each call makes new builders and does not
     * touch cachedBytes.
     */
    @SuppressLint({ "SwitchIntDef" })
    public final byte[] serialize(final Context context, final AccountInfo appState, final JobQueue jobQueue, final ExpirationTracker expirationTracker, final SystemMessageEncoder systemMessageEncoder) {
        final Message2 message = this.message;
        final ProtoMessage.Builder builder = ProtoMessage.newBuilder();
        final ProtoBlob.Builder builder2 = ProtoBlob.newBuilder();
        if (message != null) {
            // The key comes from the message: its remote jid, fromMe flag and id.
            builder2.setJid(JidUtils.toRawString(message.key.getRemoteJid()));
            builder2.setFlag(message.key.fromMe);
            builder2.setMessageId(message.key.id);
            builder.setTimestamp(message.timestamp / 1000L);
            final boolean isDivider = message instanceof DividerMessage;
            // The participant is set only for group or broadcast chats, and never for dividers or
            // when the sender is the status jid.
            if (!isDivider && !JidUtils.isStatusJid(message.getSenderJid()) && (JidUtils.isGroup(message.key.getRemoteJid()) || JidUtils.isBroadcast(message.key.getRemoteJid()))) {
                builder.setParticipant(message.getSenderJid().getRawString());
            }
            // Status maps to a receipt: 8, 9 and 10 give PLAYED, 7 and 0 give ERROR, 13 gives
            // READ, 5 gives DELIVERY_ACK, 4 gives SERVER_ACK, and any other value gives PENDING.
            switch (message.status) {
                default: {
                    builder.setReceipt(ProtoMessage.ReceiptType.PENDING);
                    break;
                }
                case 8:
                case 9:
                case 10: {
                    builder.setReceipt(ProtoMessage.ReceiptType.PLAYED);
                    break;
                }
                case 7: {
                    builder.setReceipt(ProtoMessage.ReceiptType.ERROR);
                    break;
                }
                case 13: {
                    builder.setReceipt(ProtoMessage.ReceiptType.READ);
                    break;
                }
                case 5: {
                    builder.setReceipt(ProtoMessage.ReceiptType.DELIVERY_ACK);
                    break;
                }
                case 4: {
                    builder.setReceipt(ProtoMessage.ReceiptType.SERVER_ACK);
                    break;
                }
                case 0: {
                    builder.setReceipt(ProtoMessage.ReceiptType.ERROR);
                    break;
                }
            }
            // Bit 0x20 and the invisible flag are set only when the envelope was built as relay
            // and the message is INVIS.
            if (this.relay && this.message != null && this.message.visibility == Message2.Visibility.INVIS) {
                builder.ensureMutable();
                final ProtoMessage message2 = builder.message;
                message2.bitField |= 0x20;
                message2.invisible = true;
            }
            // Starred (bit 0x40) and ephemeral (bit 0x80) are written only when true, so a false
            // value leaves its bit clear.
            if (message.starred) {
                builder.ensureMutable();
                final ProtoMessage message3 = builder.message;
                message3.bitField |= 0x40;
                message3.starred = message.starred;
            }
            if (message.ephemeral) {
                builder.ensureMutable();
                final ProtoMessage message4 = builder.message;
                message4.bitField |= 0x80;
                message4.ephemeral = message.ephemeral;
            }
            // Media types 11, 31 and 12 pick the payment variant of their type only when
            // paymentTransaction and its id are both non-null, then append the payload; type 15
            // becomes REVOKE with no payload appended.
            if (message.mediaType == 11) {
                if (message.paymentTransaction == null || message.paymentTransaction.id == null) {
                    builder.setType(ProtoMessage.MessageType.CIPHERTEXT);
                }
                else {
                    builder.setType(ProtoMessage.MessageType.PAYMENT_CIPHERTEXT);
                }
                ArrayUtils.appendPayload(appState, builder, message);
            }
            else if (message.mediaType == 31) {
                if (message.paymentTransaction == null || message.paymentTransaction.id == null) {
                    builder.setType(ProtoMessage.MessageType.CIPHERTEXT);
                }
                else {
                    builder.setType(ProtoMessage.MessageType.PAYMENT_CIPHERTEXT);
                }
                ArrayUtils.appendPayload(appState, builder, message);
            }
            else if (message.mediaType == 15) {
                builder.setType(ProtoMessage.MessageType.REVOKE);
            }
            else if (message.mediaType == 12) {
                if (message.paymentTransaction == null || message.paymentTransaction.id == null) {
                    builder.setType(ProtoMessage.MessageType.FUTUREPROOF);
                }
                else {
                    builder.setType(ProtoMessage.MessageType.PAYMENT_FUTUREPROOF);
                }
                ArrayUtils.appendPayload(appState, builder, message);
            }
            else if (isDivider && message.key.fromMe) {
                // Each case casts the message to the subclass it expects, so an action paired with
                // another class throws ClassCastException. Unknown actions only log and leave the
                // type unset.
                switch (((DividerMessage)message).action) {
                    default: {
                        Log.i("connection/web-builder malformed sys message");
                        break;
                    }
                    case 37: {
                        systemMessageEncoder.encode(builder, (AnnounceModeMessage)message);
                        break;
                    }
                    case 55: {
                        builder.setType(ProtoMessage.MessageType.BIZ_NAME_CHANGE);
                        // Text-bearing transitions set the text only when it is non-null.
                        final String text = ((SystemTextMessage)message).text;
                        if (text != null) {
                            builder.setText(text);
                            break;
                        }
                        break;
                    }
                    case 50: {
                        builder.setType(ProtoMessage.MessageType.BIZ_MOVE_TO_CONSUMER_APP);
                        final String text2 = ((SystemTextMessage)message).text;
                        if (text2 != null) {
                            builder.setText(text2);
                            break;
                        }
                        break;
                    }
                    case 49: {
                        builder.setType(ProtoMessage.MessageType.BIZ_VERIFIED_TRANSITION_TOP_TO_BOTTOM);
                        final String text3 = ((SystemTextMessage)message).text;
                        if (text3 != null) {
                            builder.setText(text3);
                            break;
                        }
                        break;
                    }
                    case 48: {
                        builder.setType(ProtoMessage.MessageType.BIZ_VERIFIED_TRANSITION_BOTTOM_TO_TOP);
                        final String text4 = ((SystemTextMessage)message).text;
                        if (text4 != null) {
                            builder.setText(text4);
                            break;
                        }
                        break;
                    }
                    case 47: {
                        builder.setType(ProtoMessage.MessageType.BIZ_INTRO_TOP);
                        final String text5 = ((SystemTextMessage)message).text;
                        if (text5 != null) {
                            builder.setText(text5);
                            break;
                        }
                        break;
                    }
                    case 46: {
                        builder.setType(ProtoMessage.MessageType.BIZ_INTRO_BOTTOM);
                        final String text6 = ((SystemTextMessage)message).text;
                        if (text6 != null) {
                            builder.setText(text6);
                            break;
                        }
                        break;
                    }
                    case 44: {
                        systemMessageEncoder.encode(builder, (PaymentReminderMessage)message);
                        break;
                    }
                    case 42: {
                        // Actions 40, 41 and 42 pass the PaymentReminderMessage text without a
                        // null check, unlike the transition cases.
                        builder.setType(ProtoMessage.MessageType.PAYMENT_ACTION_SEND_PAYMENT_INVITATION);
                        builder.setText(((PaymentReminderMessage)message).text);
                        break;
                    }
                    case 41: {
                        builder.setType(ProtoMessage.MessageType.PAYMENT_ACTION_SEND_PAYMENT_REMINDER);
                        builder.setText(((PaymentReminderMessage)message).text);
                        break;
                    }
                    case 40: {
                        builder.setType(ProtoMessage.MessageType.PAYMENT_ACTION_ACCOUNT_SETUP_REMINDER);
                        builder.setText(((PaymentReminderMessage)message).text);
                        break;
                    }
                    case 39: {
                        systemMessageEncoder.encode(builder, (BizMessage)message);
                        break;
                    }
                    case 36: {
                        builder.setType(ProtoMessage.MessageType.VERIFIED_TRANSITION_LOW_TO_UNKNOWN);
                        final String text7 = ((SystemTextMessage)message).text;
                        if (text7 != null) {
                            builder.setText(text7);
                            break;
                        }
                        break;
                    }
                    case 35: {
                        builder.setType(ProtoMessage.MessageType.VERIFIED_TRANSITION_UNKNOWN_TO_LOW);
                        final String text8 = ((SystemTextMessage)message).text;
                        if (text8 != null) {
                            builder.setText(text8);
                            break;
                        }
                        break;
                    }
                    case 34: {
                        builder.setType(ProtoMessage.MessageType.VERIFIED_TRANSITION_NONE_TO_LOW);
                        final String text9 = ((SystemTextMessage)message).text;
                        if (text9 != null) {
                            builder.setText(text9);
                            break;
                        }
                        break;
                    }
                    case 33: {
                        builder.setType(ProtoMessage.MessageType.GROUP_ANNOUNCE_MODE_MESSAGE_BOUNCE);
                        break;
                    }
                    case 28: {
                        // Parameters are added only when the message is an
                        // IndividualChangeNumberMessage, the old number first and then the new
                        // one; otherwise only the type is set.
                        builder.setType(ProtoMessage.MessageType.INDIVIDUAL_CHANGE_NUMBER);
                        if (message instanceof IndividualChangeNumberMessage) {
                            final IndividualChangeNumberMessage individualChangeNumberMessage = (IndividualChangeNumberMessage)message;
                            builder.ensureMutable();
                            ProtoMessage.addParameter(builder.message, ((Jid)individualChangeNumberMessage.oldNumber).getRawString());
                            ProtoMessage.addParameter(builder.message, ((Jid)individualChangeNumberMessage.newNumber).getRawString());
                            break;
                        }
                        break;
                    }
                    case 26: {
                        builder.setType(ProtoMessage.MessageType.NON_VERIFIED_TRANSITION);
                        final String text10 = ((SystemTextMessage)message).text;
                        if (text10 != null) {
                            builder.setText(text10);
                            break;
                        }
                        break;
                    }
                    case 25: {
                        builder.setType(ProtoMessage.MessageType.UNVERIFIED_TRANSITION);
                        final String text11 = ((SystemTextMessage)message).text;
                        if (text11 != null) {
                            builder.setText(text11);
                            break;
                        }
                        break;
                    }
                    case 24: {
                        builder.setType(ProtoMessage.MessageType.VERIFIED_TRANSITION);
                        final String text12 = ((SystemTextMessage)message).text;
                        if (text12 != null) {
                            builder.setText(text12);
                            break;
                        }
                        break;
                    }
                    case 23: {
                        builder.setType(ProtoMessage.MessageType.VERIFIED_HIGH);
                        final String text13 = ((SystemTextMessage)message).text;
                        if (text13 != null) {
                            builder.setText(text13);
                            break;
                        }
                        break;
                    }
                    case 22: {
                        builder.setType(ProtoMessage.MessageType.VERIFIED_LOW_UNKNOWN);
                        final String text14 = ((SystemTextMessage)message).text;
                        if (text14 != null) {
                            builder.setText(text14);
                            break;
                        }
                        break;
                    }
                }
            }
            else if (message instanceof CaptionedMessage) {
                systemMessageEncoder.encode(builder, (CaptionedMessage)message);
            }
            else {
                // Every other message gets a ProtoWrapper filled from the message using the
                // application context, and then its payload is appended.
                final ProtoWrapper.Builder builder3 = ProtoWrapper.newBuilder();
                MessageCrypto.fillWrapper(context.getApplicationContext(), appState, message, builder3, true, false);
                builder.setWrapper(builder3.build());
                ArrayUtils.appendPayload(appState, builder, message);
                // Media type 16 casts to ActionMessage and records its duration under bit 0x8000.
                if (message.mediaType == 16) {
                    final ActionMessage actionMessage = (ActionMessage)message;
                    final int duration = actionMessage.duration;
                    builder.ensureMutable();
                    final ProtoMessage message5 = builder.message;
                    message5.bitField |= 0x8000;
                    message5.duration = duration;
                    final ExpirationInfo expirationInfo = actionMessage.finalLocation;
                    if (expirationInfo != null) {
                        final DeviceInfo.Builder dm2Info = DeviceInfo.DEFAULT_INSTANCE.toBuilder();
                        // The expiry is given in whole seconds from the message timestamp:
                        // expiryTime 90_000 and timestamp 30_000 give (90_000 − 30_000) / 1000 =
                        // 60.
                        expirationTracker.addExpiration(dm2Info, expirationInfo, Integer.valueOf((int)((expirationInfo.expiryTime - message.timestamp) / 1000L)));
                        builder.ensureMutable();
                        // deviceInfo starts from the default instance and is marked present with
                        // bit 0x20000 only when finalLocation is non-null.
                        builder.message.deviceInfo = dm2Info.build();
                        final ProtoMessage message6 = builder.message;
                        message6.bitField |= 0x20000;
                    }
                }
            }
        }
        else {
            // Notification path: the key takes messageId and isEphemeral, and the timestamp comes
            // from eventTimeMs rather than from timestamp.
            builder2.setMessageId(this.messageId);
            builder2.setFlag(this.isEphemeral);
            builder.setTimestamp(this.eventTimeMs / 1000L);
            // Most cases call fillRecipientFields, which sets the blob jid to chatJid and the
            // participant to senderJid. Cases 0, 11, 14 and 15 set the blob jid directly, and case
            // 16 uses the E2eIdentityMessage sender. Cases 2 and 16 set no type.
            switch (this.notificationType) {
                case 25: {
                    builder.setType(ProtoMessage.MessageType.GROUP_PARTICIPANT_ADD_REQUEST_JOIN);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 24: {
                    builder.setType(ProtoMessage.MessageType.GROUP_V4_ADD_INVITE_SENT);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 21: {
                    builder.setType(ProtoMessage.MessageType.GROUP_CHANGE_ANNOUNCE);
                    final Jid chatJid = this.chatJid;
                    final Jid senderJid = this.senderJid;
                    // Cases 21, 20 and 26 cast this to a notification subclass, so the envelope's
                    // runtime class must match its notificationType; the enabled flag becomes a
                    // single parameter, on or off.
                    final boolean enabled = ((GroupAnnounceSettingMessage)this).enabled;
                    String s = "on";
                    if (!enabled) {
                        s = "off";
                    }
                    this.fillRecipientFields(builder, builder2, chatJid, senderJid, s);
                    break;
                }
                case 20: {
                    builder.setType(ProtoMessage.MessageType.GROUP_CHANGE_RESTRICT);
                    final Jid chatJid2 = this.chatJid;
                    final Jid senderJid2 = this.senderJid;
                    final boolean enabled2 = ((GroupRestrictMessage)this).enabled;
                    String s2 = "on";
                    if (!enabled2) {
                        s2 = "off";
                    }
                    this.fillRecipientFields(builder, builder2, chatJid2, senderJid2, s2);
                    break;
                }
                case 19: {
                    builder.setType(ProtoMessage.MessageType.GROUP_CHANGE_DESCRIPTION);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid);
                    break;
                }
                case 18: {
                    builder.setType(ProtoMessage.MessageType.GROUP_CHANGE_INVITE_LINK);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid);
                    break;
                }
                case 17: {
                    builder.setType(ProtoMessage.MessageType.GROUP_PARTICIPANT_INVITE);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 16: {
                    // The identity key becomes the text, and the timestamp is set again from the
                    // same eventTimeMs field read through the subclass.
                    final E2eIdentityMessage e2eIdentityMessage = (E2eIdentityMessage)this;
                    builder2.setJid(e2eIdentityMessage.senderJid.getRawString());
                    builder.setText(e2eIdentityMessage.identityKey);
                    builder.setTimestamp(e2eIdentityMessage.eventTimeMs / 1000L);
                    break;
                }
                case 15: {
                    builder2.setJid(this.chatJid.getRawString());
                    builder.setType(ProtoMessage.MessageType.E2E_ENCRYPTED);
                    break;
                }
                case 14: {
                    builder2.setJid(this.chatJid.getRawString());
                    builder.setType(ProtoMessage.MessageType.E2E_IDENTITY_CHANGED);
                    builder.setText(this.senderJid.getRawString());
                    break;
                }
                case 13: {
                    builder.setType(ProtoMessage.MessageType.BROADCAST_REMOVE);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 12: {
                    builder.setType(ProtoMessage.MessageType.BROADCAST_ADD);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 11: {
                    builder2.setJid(this.chatJid.getRawString());
                    builder.setType(ProtoMessage.MessageType.BROADCAST_CREATE);
                    // BROADCAST_CREATE carries the int timestamp field as its decimal string.
                    builder.setText(Integer.toString(this.timestamp));
                    break;
                }
                case 10: {
                    builder.setType(ProtoMessage.MessageType.GROUP_CHANGE_SUBJECT);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid);
                    // The text of a subject change is tag, set after fillRecipientFields has run.
                    builder.setText(this.tag);
                    break;
                }
                case 9: {
                    builder.setType(ProtoMessage.MessageType.GROUP_PARTICIPANT_CHANGE_NUMBER);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 8: {
                    builder.setType(ProtoMessage.MessageType.GROUP_CHANGE_ICON);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid);
                    String text15 = this.tag;
                    // A null tag on an icon change becomes the text remove.
                    if (text15 == null) {
                        text15 = "remove";
                    }
                    builder.setText(text15);
                    break;
                }
                case 7: {
                    builder.setType(ProtoMessage.MessageType.GROUP_PARTICIPANT_LEAVE);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 6: {
                    builder.setType(ProtoMessage.MessageType.GROUP_PARTICIPANT_DEMOTE);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 5: {
                    builder.setType(ProtoMessage.MessageType.GROUP_PARTICIPANT_PROMOTE);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 4: {
                    builder.setType(ProtoMessage.MessageType.GROUP_PARTICIPANT_REMOVE);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 3: {
                    builder.setType(ProtoMessage.MessageType.GROUP_PARTICIPANT_ADD);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 2: {
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 26: {
                    builder.setType(ProtoMessage.MessageType.GROUP_CHANGE_NO_FREQUENTLY_FORWARDED);
                    final Jid chatJid3 = this.chatJid;
                    final Jid senderJid3 = this.senderJid;
                    final boolean enabled3 = ((GroupNoForwardMessage)this).enabled;
                    String s3 = "on";
                    if (!enabled3) {
                        s3 = "off";
                    }
                    this.fillRecipientFields(builder, builder2, chatJid3, senderJid3, s3);
                    break;
                }
                case 1: {
                    builder.setType(ProtoMessage.MessageType.GROUP_CREATE);
                    this.fillRecipientFields(builder, builder2, this.chatJid, this.senderJid, this.participants);
                    break;
                }
                case 0: {
                    builder2.setJid(this.senderJid.getRawString());
                    builder.setType(ProtoMessage.MessageType.GENERIC_NOTIFICATION);
                    break;
                }
            }
        }
        // The key blob is attached last, so every branch above can still change builder2.
        builder.setBlob(builder2.build());
        final byte[] byteArray = builder.build().toByteArray();
        // Bytes are returned as built when there is no message (notifications are never shrunk),
        // when getMaxBytes is zero or negative, or when they fit. For example, with a limit of
        // 1000, 900 bytes pass and 1200 do not.
        if (this.message == null || jobQueue.getMaxBytes() <= 0L || byteArray.length <= jobQueue.getMaxBytes()) {
            return byteArray;
        }
        // Too large: drop the quoted message and mark the result as oversized
        builder.ensureMutable();
        final ProtoMessage message7 = builder.message;
        // Dropping quotedMessage together with bit 0x2 and switching the type to OVERSIZED gives a
        // smaller message; its size is not checked against the limit again.
        message7.quotedMessage = null;
        message7.bitField &= 0xFFFFFFFD;
        builder.setType(ProtoMessage.MessageType.OVERSIZED);
        return builder.build().toByteArray();
    }
    
    /**
     * Returns the cached bytes once cacheBytes has run; otherwise it reports through
     * Preconditions.logAssertion and serializes on the spot without storing the result.
     */
    public byte[] getBytes(final Context context, final AccountInfo appState, final JobQueue jobQueue, final ExpirationTracker expirationTracker, final SystemMessageEncoder systemMessageEncoder) {
        synchronized (this) {
            final byte[] cachedBytes = this.cachedBytes;
            if (cachedBytes != null) {
                return cachedBytes;
            }
        }
        Preconditions.logAssertion(false, "Forward message data must be calculated already");
        return this.serialize(context, appState, jobQueue, expirationTracker, systemMessageEncoder);
    }
    
    /**
     * Fills cachedBytes once, and later calls return early. Serialization runs outside the lock,
     * so two threads racing here may both serialize, and the later store wins.
     */
    public void cacheBytes(final Context context, final AccountInfo appState, final JobQueue jobQueue, final ExpirationTracker expirationTracker, final SystemMessageEncoder systemMessageEncoder) {
        synchronized (this) {
            if (this.cachedBytes != null) {
                return;
            }
        }
        final byte[] serialize = this.serialize(context, appState, jobQueue, expirationTracker, systemMessageEncoder);
        synchronized (this) {
            this.cachedBytes = serialize;
        }
    }
    
    @Override
    public String toString() {
        // Produces [id: … jid: … relay: … url: …] from messageId, senderJid, relay and url.
        final StringBuilder concat = LogUtil.newBuilder("[id: ");
        concat.append(this.messageId);
        concat.append(" jid: ");
        concat.append(this.senderJid);
        concat.append(" relay: ");
        concat.append(this.relay);
        concat.append(" url: ");
        return LogUtil.concat(concat, this.url, "]");
    }
}
