/*
 * Captures what is needed to download one message's media, almost all as final fields. create
 * reads them from an AlbumMessage and its required media metadata, deriving the mode, source type
 * and flags from the message key, its jids and its status. The streaming sidecar is not read up
 * front: a callable wrapping the message's sidecar holder and a loader fetches it each time
 * getStreamingSidecar is called, and isStreamable answers from the stored source type.
 */
package app.media.download;

import com.lanvedor.util.Log;

import app.util.Preconditions;
import app.ui.MediaMetadata;
import app.ContactRegistry;
import app.MediaTypeUtils;
import app.ui.AccountInfo;
import app.call.signal.SidecarLoader;
import app.call.signal.Message2;
import app.call.signal.MessageHelper;
import app.call.signal.MessageSidecarHolder;
import app.call.signal.message.AlbumMessage;
import app.call.signal.message.ReactionMessage;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Holds the details that are needed to download the media of a message.
 */
public class MediaDownloadInfo {
    public final byte messageType;
    public final int fileSize;
    /**
     * The only field left non-final, so the hash can be replaced after construction; the
     * constructor keeps the array it is given, as it does for mediaKey, so the caller and this
     * object share it.
     */
    public byte[] fileHash;
    public final File localFile;
    public final long timestamp;
    public final long deadline;
    /**
     * Called on every getStreamingSidecar call, so the sidecar is loaded at that point rather than
     * when the info is built.
     */
    public final Callable<MessageSidecarHolder.Sidecar> sidecarSupplier;

    public final String directPath;
    public final String mimeType;
    public final String fileEncHash;
    public final String url;
    public final String caption;
    public final String fileName;
    public final String sourceId;
    public final String filePath;
    public final app.ui.jid.ContactJid mediaRef;
    public final int priority;
    public final int downloadMode;
    public final int autoDownloadFlags;
    public final int sourceType;
    public final boolean isGif;
    public final boolean isViewOnce;
    public final boolean isGroupMedia;
    public final boolean isForwarded;
    public final boolean isEphemeral;
    public final boolean isBroadcast;
    public final boolean hasStreamingSidecar;
    public final byte[] mediaKey;

    public MediaDownloadInfo(byte messageType, int fileSize, byte[] fileHash, File localFile, long timestamp,
                             long deadline, Callable<MessageSidecarHolder.Sidecar> sidecarSupplier, String directPath, String mimeType,
                             String fileEncHash, String url, String caption, String fileName, String sourceId, String filePath,
                             app.ui.jid.ContactJid mediaRef, int priority, int downloadMode, int autoDownloadFlags,
                             int sourceType, boolean isGif, boolean isViewOnce, boolean isGroupMedia, boolean isForwarded, boolean isEphemeral, boolean isBroadcast, boolean hasStreamingSidecar, byte[] mediaKey) {
        this.messageType = messageType;
        this.fileSize = fileSize;
        this.fileHash = fileHash;
        this.localFile = localFile;
        this.timestamp = timestamp;
        this.deadline = deadline;
        this.sidecarSupplier = sidecarSupplier;
        this.directPath = directPath;
        this.mimeType = mimeType;
        this.fileEncHash = fileEncHash;
        this.url = url;
        this.caption = caption;
        this.fileName = fileName;
        this.sourceId = sourceId;
        this.filePath = filePath;
        this.mediaRef = mediaRef;
        this.priority = priority;
        this.downloadMode = downloadMode;
        this.autoDownloadFlags = autoDownloadFlags;
        this.sourceType = sourceType;
        this.isGif = isGif;
        this.isViewOnce = isViewOnce;
        this.isGroupMedia = isGroupMedia;
        this.isForwarded = isForwarded;
        this.isEphemeral = isEphemeral;
        this.isBroadcast = isBroadcast;
        this.hasStreamingSidecar = hasStreamingSidecar;
        this.mediaKey = mediaKey;
    }

    /**
     * Creates a new MediaDownloadInfo object from a media message. Only the details needed
     * for the download are taken from the message.
     * @param jidUtils used to check the sender of the message.
     * @param sidecarLoader where the sidecar should be loaded.
     * @param chat passed on to decide whether the media can be streamed.
     * @param message the album message from which details should be extracted.
     */
    public static MediaDownloadInfo create(ContactRegistry jidUtils, SidecarLoader sidecarLoader, AccountInfo chat, AlbumMessage message) {
        MediaMetadata metadata = message.mediaMetadata;
        // Fails fast for a message without media metadata, before any of its fields are read
        // below.
        Preconditions.checkNotNull(metadata);

        // source types 3 and 2 are the streamable ones, see isStreamable()
        final int sourceType;
        // Order matters: a message streamable for this chat gets 3 even when it is also generally
        // streamable; only generally streamable gives 2; anything else gives 1.
        if (MessageHelper.isStreamableFor(chat, (Message2) message)) {
            sourceType = 3;
        }
        else if (MessageHelper.isStreamable(message)) {
            sourceType = 2;
        }
        else {
            sourceType = 1;
        }

        // Derived arguments: downloadMode is 3 for own messages, 1 when the remote jid is in the
        // registry and 2 otherwise; the next three flags test the remote jid for group and status
        // and the sender jid for server; the forwarded flag holds only for media type 20 whose
        // ReactionMessage extra is present and forwarded; status 11 and 12 set the next two flags;
        // hasStreamingSidecar is false when the message has no media info.
        return new MediaDownloadInfo(
                message.mediaType,
                metadata.fileSize,
                metadata.fileHash,
                metadata.file,
                message.mediaSize,
                message.deadline,
                new MediaDownloadInfo.SidecarCallable(message.getSidecarHolder(), sidecarLoader),
                message.directPath,
                message.mimeType,
                message.fileEncHash,
                metadata.url,
                message.caption,
                message.fileName,
                message.sourceId,
                metadata.filePath,
                message.key.getRemoteJid(),
                message.priority,
                message.key.fromMe ?
                    3 :
                    jidUtils.contains(message.key.getRemoteJid()) ? 1 :
                        2,
                MediaTypeUtils.getMediaType(message),
                sourceType,
                app.fieldstats.JidUtils.isGroupJid(message.key.getRemoteJid()),
                app.fieldstats.JidUtils.isServerJid(message.getSenderJid()),
                app.fieldstats.JidUtils.isStatusJid(message.key.getRemoteJid()),
                message.mediaType == 20 && ((ReactionMessage)message).extra != null && ((ReactionMessage)message).extra.forwarded,
                message.status == 11,
                message.status == 12,
                message.getMediaInfo() == null ? false : message.getMediaInfo().hasStreamingSidecar() ? true : false,
                metadata.mediaKey);
    }

    /**
     * Returns the return value of the sidecar supplier associated with the object if one is
     * available.
     * @return the streaming sidecar for the object, or null if a streaming sidecar isn't
     * available.
     */
    public MessageSidecarHolder.Sidecar getStreamingSidecar() {
        // Any exception from the supplier, including one raised while loading, is logged and
        // turned into null, so callers get null both for a missing and for a failed sidecar.
        try {
            return sidecarSupplier.call();
        }
        catch (Exception e) {
            Log.e("failed to get streaming sidecar");
            return null;
        }
    }

    public boolean isStreamable() {
        // Any source type other than these two, including 1, returns false.
        return sourceType == 3 || sourceType == 2;
    }

    /**
     * Loads the sidecar lazily: each call goes through the loader before reading the holder.
     */
    private static class SidecarCallable implements Callable {
        public MessageSidecarHolder holder;
        public SidecarLoader loader;

        public SidecarCallable(MessageSidecarHolder holder, SidecarLoader loader) {
            this.holder = holder;
            this.loader = loader;
        }

        @Override
        public Object call() {
            MessageSidecarHolder holder = this.holder;
            // A message without a sidecar holder yields null without touching the loader.
            if (holder == null) {
                return null;
            }
            // Loads into the holder first so that getSidecar below returns the loaded value; each
            // call loads again.
            loader.load(holder);
            return holder.getSidecar();
        }
    }
}
