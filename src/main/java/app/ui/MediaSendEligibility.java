/*
 * Decides whether a message's media may be handled on the current network. canSendMessage accepts
 * if either canSendAsDirect or canSendAsGroup accepts. canSendAsDirect handles type 2 itself and
 * sends other types to canSendByType. canSendAsGroup pulls fields from the message and its
 * metadata into canSendWithParams, which applies the byte limit from getSizeLimit. canSendChat
 * looks up chat and sender info and passes them to canSendWithStatus, which gates status posts,
 * blocked senders and unnamed contacts. All stores are injected once at construction and only read
 * afterwards.
 */
package app.ui;

import c.a.f.AppHelpers;

import app.core.media.MediaCache;
import app.ui.MediaLimits;
import app.fieldstats.JidUtils;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.core.media.MediaCache;
import app.media.download.MediaDownloadInfo;
import app.velrevo.BlockList2;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.MediaStatusStore;
import app.velrevo.ReceiptStore;
import app.core.store.StatusEntry;
import app.call.signal.MessageHelper;
import app.call.signal.message.AlbumMessage;
import app.call.signal.content.ImageMessage;
import app.ui.signal.messages.TextMessage2;
import app.ui.core.ClockSource;
import app.util.LogUtil;
import app.util.Preconditions;

import com.lanvedor.core.NetworkStateManager;
import app.velrevo.GroupStore;

/**
 * Decides whether a message's media may be handled now. It combines the network type, the bit
 * flags AppHelpers.autoDownloadMask returns for that type, byte size caps, and sender and chat state.
 */
public class MediaSendEligibility {
    /**
     * Only selfJid is read from this, to test whether the current user owns a group chat.
     */
    public final AccountInfo messageStore;
    public final ReceiptStore receiptStore;
    public final MediaStatusStore mediaStatusStore;
    /**
     * Supplies status entries and the expiry check for messages posted to the status jid.
     */
    public final BlockList2 statusStore;
    public final MediaCache mediaCache;
    /**
     * Looks up contacts: sender info for status posts, the group owner, and the named-contact
     * checks.
     */
    public final ContactStore2 dbStore;
    public final GroupStore groupStore;
    public final NetworkStateManager networkStateManager;
    public final ClockSource settings;
    public final ChatCache chatStore;
    public final MediaLimits mediaLimit;
    /**
     * Volatile so that a thread reading a non-null instance outside the lock sees it fully
     * constructed.
     */
    public static volatile MediaSendEligibility instance;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from each building one.
     */
    public static MediaSendEligibility getInstance() {
        if (instance == null) {
            synchronized (MediaSendEligibility.class) {
                if (instance == null) {
                    instance = new MediaSendEligibility(AccountInfo.getInstance(), ReceiptStore.getInstance(), MediaStatusStore.getInstance(), BlockList2.getInstance(), MediaCache.getInstance(), ContactStore2.getInstance(), GroupStore.getInstance(), NetworkStateManager.getInstance(), ClockSource.getInstance(), ChatCache.getInstance(), MediaLimits.INSTANCE);
                }
            }
        }
        return instance;
    }

    /**
     * Each dependency is stored as passed, so a caller can build an instance on other stores than
     * the getInstance singletons.
     */
    public MediaSendEligibility(AccountInfo messageStore, ReceiptStore receiptStore, MediaStatusStore mediaStatusStore, BlockList2 recentStatusStore, MediaCache mediaCache, ContactStore2 chatManager, GroupStore groupStoreCacheLoader, NetworkStateManager networkStateManager, ClockSource settings, ChatCache chatStore, MediaLimits mediaLimit) {
        this.messageStore = messageStore;
        this.receiptStore = receiptStore;
        this.mediaStatusStore = mediaStatusStore;
        this.statusStore = recentStatusStore;
        this.mediaCache = mediaCache;
        this.dbStore = chatManager;
        this.groupStore = groupStoreCacheLoader;
        this.networkStateManager = networkStateManager;
        this.settings = settings;
        this.chatStore = chatStore;
        this.mediaLimit = mediaLimit;
    }

    /**
     * Base limit is 256 KiB (262144 bytes). The multiplier keeps its fraction when applied and
     * the product is truncated to whole bytes: 2.5 gives 2.5 × 262144 = 655360.
     */
    public final long getSizeLimit(boolean hasActiveStatus, boolean textSupported) {
        long originalSize = 256 * 1024;
        // A multiplier of zero or less keeps the 262144-byte base, as does either flag being
        // false.
        if (hasActiveStatus && textSupported && mediaLimit.getSizeMultiplier().floatValue() > 0) {
            return (long) (originalSize * mediaLimit.getSizeMultiplier().doubleValue());
        }
        return originalSize;
    }

    /**
     * Applies the same byte cap as canSendWithParams, then tests one bit of the auto-download mask
     * chosen by the message type.
     */
    public boolean canSendByType(byte type, long size, boolean isVoiceMessage) {
        int networkStatus = networkStateManager.getNetworkType(isVoiceMessage);
        // On network status 1 the cap is skipped. On any other status a cap of N megabytes becomes
        // N × 1048576 bytes, and larger media is refused.
        if (networkStatus != 1 && size > JobQueue.mediaSizeLimitMb * 1024L * 1024) {
            return false;
        }
        // The value AppHelpers.autoDownloadMask returns for this network status is used as bit flags, and each type case
        // below tests one bit.
        int i = AppHelpers.autoDownloadMask(settings, networkStatus);
        switch (type) {
            case 26:
                if ((i&8) != 0) {
                    return true;
                }
                return false;
            case 13:
            case 29:
                // Types 13 and 29 pick the bit by size: 600000 bytes is above 524288 and needs bit
                // 4, while 300000 bytes needs bit 1.
                if (size > 512 * 1024) {
                    if ((i&4) != 0) {
                        return true;
                    }
                    return false;
                } else if ((i&1) != 0) {
                    return true;
                } else {
                    return false;
                }
            case 0:
                if ((i & 1) != 0) {
                    return true;
                }
                return false;
            case 1:
                if ((i & 1) != 0) {
                    return true;
                }
                return false;
            case 3:
            case 28:
                if ((i & 4) != 0) {
                    return true;
                }
                return false;
            case 9:
                if ((i & 8) != 0) {
                    return true;
                }
                return false;
            case 20:
                // Type 20 passes on every status except 3, where it needs bit 1 like the plain
                // types.
                if (networkStatus != 3 || (i&1) != 0) {
                    return true;
                }
                return false;
            case 23:
            case 25:
                if ((i & 1) != 0) {
                    return true;
                }
                return false;
            // Unlisted types are refused. Type 2 also lands here, so callers that support it test
            // it before calling.
            default:
                return false;
        }
    }

    /**
     * Short-circuits: canSendAsGroup runs only when canSendAsDirect refuses.
     */
    public boolean canSendMessage(int networkStatus, AlbumMessage message) {
        return canSendAsDirect(networkStatus, message) || canSendAsGroup(networkStatus, message);
    }

    /**
     * rawMessageId is used only as the key for the downloaded-byte count, and callers pass the
     * metadata file path. Images, other gif-or-media messages and everything else take three
     * separate branches.
     */
    public final boolean canSendWithParams(int networkStatus, boolean isStatusMessage, boolean isGifOrMedia, long messageSize, boolean isImage, boolean isTextMessage, String rawMessageId, int mediaHeight, byte[] hashData, ContactJid senderJid) {
        long downloadedBytes = mediaCache.getDownloadedBytes(rawMessageId);
        if (isImage) {
            // An image needs a download MessageHelper judges complete and a network status other
            // than 3; the byte limit is not applied in this branch.
            if (MessageHelper.isDownloadComplete(downloadedBytes, mediaHeight, hashData) && networkStatus != 3) {
                long receiptTime;
                boolean exceedsTimeLimit;
                if (senderJid == null) {
                    exceedsTimeLimit = false;
                } else if (receiptStore.getReceiptCount(senderJid) < 5) {
                    exceedsTimeLimit = false;
                } else {
                    receiptTime = settings.now();
                    long lastReceipt = receiptStore.getLastReceiptTime(senderJid);
                    // more than one day (86400000 ms) since the last receipt
                    exceedsTimeLimit = (lastReceipt == 0 || lastReceipt + 86400000L >= receiptTime) ? false : true;
                }
                return !exceedsTimeLimit;
            } else {
                return false;
            }
        } else if (!isGifOrMedia) {
            return false;
        } else {
            // The limit comes from getSizeLimit. For a non-status message, 262144 or more
            // downloaded bytes refuses.
            if (downloadedBytes >= getSizeLimit(isStatusMessage, isTextMessage)) {
                return false;
            }
            if (networkStatus != 1 && messageSize > JobQueue.mediaSizeLimitMb * 1024L * 1024) {
                return false;
            }
            // Past the size checks, media of this kind needs bit 1 of the auto-download mask.
            if ((AppHelpers.autoDownloadMask(settings, networkStatus) & 1) != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Mirrors canSendAsDirect for a pending download. downloadInfo.timestamp is what is passed as
     * the size and compared with 524288.
     */
    public boolean canSendPending(MediaDownloadInfo downloadInfo) {
        boolean z = false;
        int networkStatus = this.networkStateManager.getNetworkType(false);
        // View-once gifs on network status 1 or 2 pass without consulting the mask.
        if ((downloadInfo.isGif && downloadInfo.isViewOnce) && (networkStatus == 1 || networkStatus == 2)) {
            return true;
        }
        int i = AppHelpers.autoDownloadMask(this.settings, networkStatus);
        if (downloadInfo.messageType != 2) {
            return canSendByType(downloadInfo.messageType, downloadInfo.timestamp, false);
        }
        if ((i & 2) != 0) {
            return true;
        }
        // Type 2 without bit 2 can pass only at priority 1, and then only at 524288 or below, or
        // on status 1.
        if (downloadInfo.priority != 1) {
            return false;
        }
        if (downloadInfo.timestamp <= 512 * 1024 || networkStatus == 1) {
            z = true;
        }
        return z;
    }

    /**
     * For a one-to-one chat that is not the status jid, the chat's own info doubles as sender
     * info. Otherwise the sender's contact info is used, or null when there is no sender.
     */
    public boolean canSendChat(AlbumMessage message) {
        ContactJid remoteJid = message.key.getRemoteJid();
        Preconditions.checkNotNull(remoteJid);
        ChatInfo chatInfo = this.chatStore.getChatInfo(remoteJid);
        ChatInfo statusInfo = !chatInfo.isGroup() && !JidUtils.isStatusJid(message.key.getRemoteJid()) ? chatInfo : message.getSenderJid() != null ? this.dbStore.getContactInfo(message.getSenderJid()) : null;
        return canSendWithStatus(message, chatInfo, statusInfo);
    }

    /**
     * Messages on the status jid first pass a status gate. All messages then pass the metadata and
     * media-type checks, and the last check depends on whether the chat is a status, group or
     * direct chat.
     */
    public boolean canSendWithStatus(AlbumMessage message, ChatInfo chatInfo, ChatInfo statusInfo) {
        if (JidUtils.isStatusJid(message.key.getRemoteJid())) {
            ContactJid statusContact = message.getSenderJid();
            StatusEntry statusEntry = this.statusStore.find(UserJid.of(statusContact));
            // Without a status entry the message is rejected; the status jid is logged as " me"
            // instead of the jid.
            if (statusEntry == null) {
                StringBuilder builder = LogUtil.newBuilder("no status for ");
                Object logged = statusContact;
                if (JidUtils.isStatusJid(statusContact)) {
                    logged = " me";
                }
                LogUtil.appendAndLog(builder, logged);
                return false;
            }
            // An entry that exists but counts this message as expired also refuses.
            if (this.statusStore.isStatusExpired(message)) {
                return false;
            }
            if (JidUtils.isServiceJid(statusContact)) {
                return true;
            }
            boolean inactive;
            synchronized (statusEntry) {
                // The cutoff is read under the entry's lock. A message stamped at or before the
                // cutoff continues: with a cutoff of 500, a timestamp of 400 passes and 600 is
                // refused.
                inactive = message.timestamp <= statusEntry.cutoffTimestamp;
            }
            // A blocked sender refuses even when the timestamp passes.
            if (!inactive || (statusInfo != null && statusInfo.blocked)) {
                return false;
            }
            // Status posts from others also need the sender stored as a contact with a name.
            if (!message.key.fromMe && !JidUtils.isServiceJid(statusContact)) {
                ChatInfo info;
                if (statusContact != null) {
                    info = this.dbStore.getContact(statusContact);
                } else {
                    info = null;
                }
                if (info == null || info.contactName == null) {
                    return false;
                }
            }
        }
        MediaMetadata metadata = message.mediaMetadata;
        Preconditions.checkNotNull(metadata);
        if (metadata.state == MediaMetadata.STATE_UNAVAILABLE) {
            return false;
        }
        // Type 2 from origin 1 and type 20 are accepted before the generic media-type test and the
        // per-chat rules.
        if (message.mediaType == 2 && message.origin == 1) {
            return true;
        }
        if (message.mediaType == 20) {
            return true;
        }
        if (!MessageHelper.isMediaType(message.mediaType)) {
            return false;
        }
        if (JidUtils.isStatusJid(message.key.getRemoteJid())) {
            // Status posts, the current user's included, need sender info carrying a contact name.
            if (statusInfo == null || statusInfo.contactName == null) {
                return false;
            }
            return true;
        } else if (chatInfo.isGroup()) {
            // The owner is derived from the group jid, and checkNotNull requires that derivation
            // to succeed.
            UserJid ownerJid = JidUtils.getUserJid(chatInfo.getJid(GroupJid.class));
            Preconditions.checkNotNull(ownerJid);
            ChatInfo ownerInfo = this.dbStore.getContactInfo((Jid) ownerJid);
            UserJid me = this.messageStore.selfJid;
            Jid groupJid = chatInfo.getJid(GroupJid.class);
            Preconditions.checkNotNull(groupJid);
            // Any one suffices: the group is in groupStore, the owner has a name, the owner is the
            // current user, or the sender has a name.
            if (this.groupStore.contains((GroupJid) groupJid) || ownerInfo.contactName != null || JidUtils.sameUser(me, ownerInfo.getJid()) || (statusInfo != null && statusInfo.contactName != null)) {
                return true;
            }
            return false;
        } else {
            // A type 3 chat whose media status is 1 passes even without a contact name.
            if (chatInfo.type == 3) {
                Jid contactJid = chatInfo.getJid(ContactJid.class);
                Preconditions.checkNotNull(contactJid);
                if (this.mediaStatusStore.getStatus((ContactJid) contactJid) == 1) {
                    return true;
                }
            }
            return chatInfo.contactName != null;
        }
    }

    public boolean canSendAsDirect(int networkStatus, AlbumMessage outMessage) {
        // A status post from a service jid passes on network status 1 or 2 regardless of the mask.
        if (JidUtils.isStatusJid(outMessage.key.getRemoteJid()) && JidUtils.isServiceJid(outMessage.getSenderJid()) && (networkStatus == 1 || networkStatus == 2)) {
            return true;
        }
        int i = AppHelpers.autoDownloadMask(settings, networkStatus);
        if (outMessage.mediaType == 2) {
            if ((i&2) != 0) {
                return true;
            }
            if (outMessage.origin != 1) {
                return false;
            }
            // Without bit 2, type 2 needs origin 1 and then either at most 524288 bytes or status
            // 1: 600000 bytes on status 2 is refused.
            if (outMessage.mediaSize <= 512 * 1024 || networkStatus == 1) {
                return true;
            }
            return false;
        }
        return canSendByType(outMessage.mediaType, outMessage.mediaSize, false);
    }

    public boolean canSendAsGroup(int networkStatus, AlbumMessage message) {
        MediaMetadata metadata = message.mediaMetadata;
        Preconditions.checkNotNull(metadata);
        // The remote jid feeds both the status flag and the receipt throttle. The isImage and
        // isTextMessage flags come from the message's class.
        return canSendWithParams(networkStatus, JidUtils.isStatusJid(message.key.getRemoteJid()), MessageHelper.isGifOrMedia(message), message.mediaSize, message instanceof ImageMessage, message instanceof TextMessage2, metadata.filePath, metadata.mediaHeight, metadata.hashData, message.key.getRemoteJid());
    }

    /**
     * Differs from canSendAsGroup only by the trailing byte check, which also covers images, whose
     * branch in canSendWithParams never checks downloaded bytes.
     */
    public boolean canSendWithinLimit(int networkStatus, AlbumMessage message) {
        MediaMetadata metadata = message.mediaMetadata;
        Preconditions.checkNotNull(metadata);
        boolean hasActiveStatus = JidUtils.isStatusJid(message.key.getRemoteJid());
        boolean isTextMessage = message instanceof TextMessage2;
        if (!canSendWithParams(networkStatus, hasActiveStatus, MessageHelper.isGifOrMedia(message), message.mediaSize, message instanceof ImageMessage, isTextMessage, metadata.filePath, metadata.mediaHeight, metadata.hashData, message.key.getRemoteJid())) {
            return false;
        }
        // The count must be strictly below the limit, so reaching the limit exactly refuses.
        return this.mediaCache.getDownloadedBytes(metadata.filePath) < getSizeLimit(hasActiveStatus, isTextMessage);
    }
}
