/*
 * Starts media processing jobs for a request and routes their outcome back to a ProcessingSession.
 * startTask chooses a job by media type. Audio, image, sticker and temp-file jobs go straight to a
 * JobDispatcher queue. Types 13 and 3 first resolve transport info through the ShareNotifier, then
 * continue through ConvertCallback, FileReadyCallback and startSendTask, or through
 * TranscodeCallback and startUploadTask. Those two video paths end in notifyResult or
 * notifyDownloadResult, which queue a share task on success when a shareId is set. Output files
 * get random UUID names, with the source length passed alongside.
 */
package d.g.Z.processing;

import android.app.Application;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaFileUtils;

import app.core.JobDispatcher;
import app.core.SessionStorage;
import app.velrevo.DatabaseProvider;
import app.system.ConnectionState;
import app.fieldstats.ReceiptQueue;
import app.core.media.jobs.AudioTranscodeJob;
import app.core.media.jobs.FileInfo;
import app.core.media.jobs.ImageTranscodeJob;
import app.core.media.jobs.ProcessJob;
import app.core.media.jobs.ProcessOptions;
import app.core.media.jobs.ProcessResult;
import app.core.media.jobs.ProcessingConfig;
import app.core.media.jobs.StickerJob;
import app.core.media.jobs.TempFileJob;
import app.core.media.jobs.VideoConvertJob;
import app.core.media.jobs.VideoTranscodeJob;
import app.core.media.jobs.WorkerPool;
import app.core.media.request.MediaRequest;
import app.core.media.share.ShareNotifier;
import app.core.media.share.ShareTask;
import app.core.media.storage.StorageManager;
import app.core.transport.model.TransportInfo;
import app.util.Preconditions;

import java.io.File;
import java.util.UUID;

public class MediaProcessManager {
    public final ConnectionState config;
    public final ReceiptQueue fileStore;
    public final MediaFileUtils mediaFileUtils;
    public final JobDispatcher workQueue;
    public final ShareNotifier notifier;
    public final StorageManager storageManager;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    public static volatile MediaProcessManager instance;

    public MediaProcessManager(ConnectionState config,
                               ReceiptQueue fileStore,
                               MediaFileUtils mediaFileUtils,
                               StorageManager storageManager,
                               JobDispatcher jobMap, ShareNotifier notifier) {
        this.config = config;
        this.fileStore = fileStore;
        this.mediaFileUtils = mediaFileUtils;
        this.storageManager = storageManager;
        this.workQueue = jobMap;
        this.notifier = notifier;
    }

    /**
     * Lazily builds the one shared manager. The outer null check skips locking once the manager
     * exists, and the inner check under the class lock stops two racing threads from each building
     * one. StorageManager is created the same double-checked way over a DatabaseProvider. The
     * JobDispatcher check always takes its class lock.
     */
    public static MediaProcessManager getInstance() {
        if (MediaProcessManager.instance == null) {
            synchronized (MediaProcessManager.class) {
                if (MediaProcessManager.instance == null) {
                    ConnectionState connectionState = ConnectionState.INSTANCE;
                    ReceiptQueue receiptQueue = ReceiptQueue.getInstance();
                    MediaFileUtils utils = MediaFileUtils.getInstance();
                    if (StorageManager.instance == null) {
                        synchronized (StorageManager.class) {
                            if (StorageManager.instance == null) {
                                StorageManager.instance = new StorageManager(DatabaseProvider.getInstance());
                            }
                        }
                    }
                    StorageManager storage = StorageManager.instance;
                    JobDispatcher dispatcher;
                    synchronized (JobDispatcher.class) {
                        if (JobDispatcher.instance == null) {
                            JobDispatcher.instance = new JobDispatcher(WorkerPool.getInstance());
                        }
                        dispatcher = JobDispatcher.instance;
                    }
                    MediaProcessManager.instance = new MediaProcessManager(
                            connectionState,
                            receiptQueue,
                            utils,
                            storage,
                            dispatcher,
                            ShareNotifier.getInstance());
                }
            }
        }
        return MediaProcessManager.instance;
    }

    /**
     * Makes a fresh SessionStorage and session on each call and returns the session without
     * waiting for any job, so callers subscribe to its event sources. With skipCopy set or a
     * sourceFile present, a media type other than 13, 3, 2, 1, 23 or 20 queues nothing, and the
     * returned session never emits. With neither set, the source URI is copied by a TempFileJob.
     */
    public ProcessingSession startTask(ProcessOptions options, MediaRequest request) {
        SessionStorage storage = new SessionStorage(fileStore);
        ProcessingSession session = new ProcessingSession(options, storage);

        // with a source file, or when copying is skipped, the job depends on the media type
        if (options.skipCopy || options.sourceFile != null) {

            // Type 13 queues nothing here. startSendTask queues the convert job on queue 13 later,
            // once both the transport info and the prepared file have arrived.
            if (options.mediaType == 13) {
                notifier.resolve(request, options.shareId, config.application,
                        new ConvertCallback(this, request, options, session, storage));
            } else if (options.mediaType == 3) {
                notifier.resolve(request, options.shareId, config.application,
                        new TranscodeCallback(this, request, storage, options, session));
            } else if (options.mediaType == 2) {
                // Audio needs a real source file even when skipCopy is set. The output gets a
                // random .aac name, and the source length goes to createMediaFile.
                File sourceFile = options.sourceFile;
                Preconditions.checkNotNull(sourceFile);
                ProcessJob job = new AudioTranscodeJob(
                        request,
                        storage,
                        session.completionListener,
                        session.progressListener,
                        session.fileListener,
                        sourceFile,
                        options.highQuality,
                        createOutputFile(options.sourceFile, UUID.randomUUID().toString() + ".aac"));
                // Audio jobs sit on queue 2, so hasPending must be given type 2 to find them.
                workQueue.getQueue((byte) 2).submit(job.request, job);
            } else if (options.mediaType == 1 || options.mediaType == 23) {
                String sourceUri = options.sourceUri;
                Preconditions.checkNotNull((Object) sourceUri);
                // The JPEG name is random. The length passed for it comes from getInputFile(), not
                // from sourceUri, and the processing config is checked before the job is built.
                File outputFile = createJpegFile(options.getInputFile());
                ProcessingConfig processingConfig = options.config;
                Preconditions.checkNotNull(processingConfig);
                ImageTranscodeJob job = new ImageTranscodeJob(
                        request,
                        sourceUri,
                        storage,
                        session.completionListener,
                        session.progressListener,
                        session.fileListener,
                        outputFile,
                        processingConfig,
                        options.createThumbnail);
                // editedPicture is copied onto the job after construction and before submit, so it
                // is already set when the job enters the queue.
                job.editedPicture = options.editedPicture;
                // Types 1 and 23 share queue 1.
                workQueue.getQueue((byte) 1).submit(job.request, job);
            } else if (options.mediaType == 20) {
                String sourceUri = options.sourceUri;
                Preconditions.checkNotNull((Object) sourceUri);
                // Stickers take the description and stickerData from the options, write a random
                // .webp file and run on their own queue 20.
                ProcessJob job = new StickerJob(
                        request,
                        sourceUri,
                        options.description,
                        options.stickerData,
                        storage,
                        session.completionListener,
                        session.progressListener,
                        session.fileListener,
                        createOutputFile(options.getInputFile(), UUID.randomUUID().toString() + ".webp"));
                workQueue.getQueue((byte) 20).submit(job.request, job);
            }
        } else {
            // This copy branch picks its queue from options.mediaType itself. For example, type 9
            // lands on queue 9.
            String sourceUri = options.sourceUri;
            Preconditions.checkNotNull((Object) sourceUri);
            ProcessJob job = new TempFileJob(
                    request,
                    storage,
                    session.completionListener,
                    session.progressListener,
                    session.fileListener,
                    sourceUri,
                    createOutputFile(options.getInputFile(), UUID.randomUUID().toString() + ".tmp"));
            workQueue.getQueue(options.mediaType).submit(job.request, job);
        }
        return session;
    }

    /**
     * Image-only variant of startTask. It returns null for any media type other than 1 or 23,
     * although the session and storage are already built by then. The job gets no progress
     * listener, and its last argument is false where startTask passes options.createThumbnail.
     */
    public ProcessingSession startImageTask(ProcessOptions options, MediaRequest request) {
        SessionStorage storage = new SessionStorage(fileStore);
        ProcessingSession session = new ProcessingSession(options, storage);

        if (options.mediaType != 1 && options.mediaType != 23) return null;

        Preconditions.checkNotNull((Object) options.sourceUri);
        String sourceUri = options.sourceUri;
        File outputFile = createJpegFile(options.getInputFile());
        ProcessingConfig processingConfig = options.config;
        Preconditions.checkNotNull(processingConfig);
        ProcessJob job = new ImageTranscodeJob(
                request,
                sourceUri,
                storage,
                session.completionListener,
                null,
                session.fileListener,
                outputFile,
                processingConfig,
                false);
        workQueue.getQueue((byte) 1).submit(job.request, job);
        return session;
    }

    /**
     * Uses the non-short-circuit | so all three sources are queried every time. The result is true
     * if the type's queue, the share notifier or the storage manager still holds the request. The
     * type must match the queue the job went to, for example 1 for a type 23 image.
     */
    public boolean hasPending(MediaRequest request, byte mediaType) {
        return workQueue.getQueue(mediaType).has(request) | notifier.has(request) | storageManager.has(request);
    }

    /**
     * Called by TranscodeCallback once transport info for a type 3 request arrives. It needs
     * options.sourceFile, names the output a random .mp4 and takes the range and quality flags
     * from the options. The result goes to a CompletionCallback instead of the session's own
     * listener, so that a share task can be queued first.
     */
    public static void startUploadTask(MediaProcessManager manager, MediaRequest request,
                                       SessionStorage storage, ProcessOptions options, ProcessingSession session, TransportInfo transportVersion) {
        File file = options.sourceFile;
        Preconditions.checkNotNull(file);
        VideoTranscodeJob job = new VideoTranscodeJob(request,
                storage,
                new CompletionCallback(manager, request, options, session),
                session.progressListener, session.fileListener,
                file,
                manager.createMp4File(file), options.rangeStart, options.rangeEnd,
                transportVersion, options.highQuality, options.forceTranscode);

        manager.workQueue.getQueue((byte) 3).submit(job.request, job);
    }

    /**
     * Called by FileReadyCallback for type 13. When isChecked is set and a file exists, fileEvents
     * first gets the file's name, length and the MIME type from its path. A null file still
     * reaches createMp4File, which logs and passes -1. The job's result goes through
     * ResultCallback to notifyResult.
     */
    public static void startSendTask(MediaProcessManager manager,
                                     ProcessingSession session, MediaRequest queueEvent,
                                     SessionStorage storage, ProcessOptions transferState,
                                     TransportInfo jobProperAccessor, File file, boolean isChecked) {
        if (isChecked && file != null) {
            session.fileEvents.emit(new FileInfo(file, file.getName(), file.length(), MediaFileUtils.getMimeType(file.getAbsolutePath())));
        }

        VideoConvertJob job = new VideoConvertJob(queueEvent, storage,
                new ResultCallback(manager, queueEvent, transferState, session),
                session.progressListener, session.fileListener,
                manager.createMp4File(file), transferState.rangeStart, transferState.rangeEnd,
                jobProperAccessor, transferState.highQuality,
                file);

        manager.workQueue.getQueue((byte) 13).submit(job.request, job);
    }


    /**
     * On success with a non-null shareId, a ShareTask built from the notifier's store and cache is
     * queued before the result reaches the session. Failed results, and results without a shareId,
     * go only to session.completions, which also reaches options.listener when one was given.
     */
    public static void notifyDownloadResult(MediaProcessManager manager, MediaRequest request,
                                            ProcessOptions options, ProcessingSession session, ProcessResult result) {
        if (result.success) {
            ShareNotifier notifier = manager.notifier;
            String shareId = options.shareId;
            Application application = manager.config.application;
            if (shareId != null) {
                notifier.submit(new ShareTask(notifier.store, notifier.cache, request, shareId, application));
            }
        }
        session.completions.emit(result);
    }

    /**
     * Same steps as notifyDownloadResult. ResultCallback reaches this method for the type 13
     * convert job.
     */
    public static void notifyResult(MediaProcessManager manager, MediaRequest request,
                                    ProcessOptions options, ProcessingSession session, ProcessResult result) {
        if (result.success) {
            ShareNotifier notifier = manager.notifier;
            String shareId = options.shareId;
            Application application = manager.config.application;
            if (shareId != null) {
                notifier.submit(new ShareTask(notifier.store, notifier.cache, request, shareId, application));
            }
        }
        session.completions.emit(result);
    }

    /**
     * Asks MediaFileUtils for a file with the given name and the original's length, or -1 when
     * there is no original, in which case a warning is logged. For example, a null original with
     * the name x.jpg passes (x.jpg, -1).
     */
    public final File createOutputFile(final File originalFile, String fileName) {
        if (originalFile == null) {
            Log.w("mediaprocessmanager/gettranscodedfile/originalFile is null");
        }
        return mediaFileUtils.createMediaFile(fileName, originalFile != null ? originalFile.length() : -1L);
    }

    /**
     * Each call makes a new random UUID name ending in .jpg.
     */
    public final File createJpegFile(final File originalFile) {
        return createOutputFile(originalFile, UUID.randomUUID().toString() + ".jpg");
    }

    /**
     * Each call makes a new random UUID name ending in .mp4. Both video paths use this for their
     * output.
     */
    public final File createMp4File(final File originalFile) {
        return createOutputFile(originalFile, UUID.randomUUID().toString() + ".mp4");
    }

}
