/*
 * Bundles a job id, media target, ProcessOptions and JobParams for a transcode job. createFromChat
 * fills them from a group chat session's album message and marks the params persistent when any
 * message fails MessageHelper.isEligible. createOptimistic builds them from loose arguments, with
 * no file, job id or media details.
 */
package d.g.Z.transcode;

import app.ui.AccountInfo;
import app.core.ChatSession;
import app.ui.GroupInfo;
import app.ui.MediaMetadata;
import app.core.media.MediaKey;
import app.core.media.jobs.MediaListener;
import app.velrevo.MessageStore;
import app.core.media.jobs.ProcessOptions;
import app.core.media.jobs.ProcessingConfig;
import app.core.media.model.MediaTarget;
import app.core.message.MediaInfo;
import app.call.signal.MessageHelper;
import app.call.signal.message.AlbumMessage;
import app.util.Preconditions;

import java.util.Iterator;

/**
 * Describes a media processing task for transcode job
 */
public class TranscodeTask {
    public final String jobId;
    public final JobParams params;
    public final ProcessOptions options;
    public final MediaTarget mediaTarget;

    public TranscodeTask(String jobId, MediaTarget mediaTarget, ProcessOptions options, JobParams params) {
        this.jobId = jobId;
        this.mediaTarget = mediaTarget;
        this.options = options;
        this.params = params;
    }

    /**
     * chatSession is cast to GroupInfo without a check. The job id and the file come from the
     * current message's mediaMetadata, which is checked before use.
     */
    public static TranscodeTask createFromChat(MessageStore messageStore, MediaTarget mediaTarget, ChatSession chatSession, AccountInfo account, MediaListener callback, boolean isOrdered) {
        MediaMetadata jobData = ((GroupInfo) chatSession).getMessage().mediaMetadata;
        Preconditions.checkNotNull(jobData);
        String jobId = jobData.jobId;

        // The options are built before the eligibility scan and do not depend on it.
        final ProcessOptions options = ProcessOptions.from(messageStore, chatSession, callback, isOrdered);

        GroupInfo group = (GroupInfo) chatSession;
        AlbumMessage message = group.getMessage();

        // set when any message of the session fails the eligibility check
        boolean disableCompression = false;
        // Stops at the first ineligible message. An empty message list leaves the flag false.
        Iterator iterator = group.messages.iterator();
        while (iterator.hasNext()) {
            if (!MessageHelper.isEligible(account, (AlbumMessage) iterator.next())) {
                disableCompression = true;
                break;
            }
        }

        MediaMetadata mediaData = message.mediaMetadata;
        Preconditions.checkNotNull(mediaData);
        MediaKey mediaKey = MediaKey.create(mediaData, message.mediaKeyData);
        MediaInfo mediaInfo = message.getMediaInfo();

        // The eligibility flag fills the persistent slot, with mode mms, audioFlag true and
        // videoFlag false. sampleRates stay null when the message has no media info.
        final JobParams params = new JobParams(
                message.mediaType,
                mediaData.file,
                message.mediaSize,
                mediaKey,
                message.mimeType,
                message.fileName,
                message.quality,
                disableCompression,
                "mms",
                true,
                false,
                mediaInfo == null ? null : mediaInfo.getDetails().sampleRates);
        return new TranscodeTask(jobId, mediaTarget, options, params);
    }

    /**
     * The options get nulls and zeros, with useMsgr passed into two slots. The params get a null
     * file, size 0, null mime type and label, opus as the quality, persistent true and mode
     * optimistic. sender and useMediaKey become the audio and video flags.
     */
    public static TranscodeTask createOptimistic(MediaTarget mediaTarget, int opus, byte mediaType, String title, ProcessingConfig sections, boolean squarePlus, boolean useMsgr, boolean sender, MediaKey isAccurate, boolean useMediaKey) {
        final ProcessOptions options = new ProcessOptions(null, null, title, null, null, mediaType, 0, 0, 0, 0,
                squarePlus, useMsgr, useMsgr, null, sections, false);
        final JobParams params = new JobParams(mediaType, null, 0, isAccurate, null, null, opus, true, "optimistic", sender, useMediaKey, null);

        // no associated job id
        return new TranscodeTask(null, mediaTarget, options, params);
    }

}
