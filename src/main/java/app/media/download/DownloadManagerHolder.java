/*
 * Holds the connection state, task executor, protocol context and media downloader that media
 * downloads share, built once on demand from their platform singletons. Callers go through
 * getInstance to share that one instance.
 */
package app.media.download;

import app.util.TaskExecutor;
import app.util.AsyncTaskRunner;
import app.ProtocolContext;
import app.system.ConnectionState;
import app.transfer.MediaDownloader;

/**
 * Lazily created single instance that holds the objects media downloads
 * depend on.
 */

public class DownloadManagerHolder {
    public final ConnectionState config;
    public final TaskExecutor logger;
    public final ProtocolContext settings;
    public final MediaDownloader storage;

    /**
     * Volatile so that a thread which sees a non-null value without taking the lock also sees the
     * fields the constructor wrote.
     */
    public static volatile DownloadManagerHolder instance;

    public DownloadManagerHolder(ConnectionState config,
                                 TaskExecutor logger,
                                 ProtocolContext settings,
                                 MediaDownloader storage) {
        this.config = config;
        this.logger = logger;
        this.settings = settings;
        this.storage = storage;
    }

    public static DownloadManagerHolder getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (DownloadManagerHolder.class) {
                if (instance == null) {
                    instance = new DownloadManagerHolder(
                            ConnectionState.INSTANCE,
                            AsyncTaskRunner.getInstance(),
                            ProtocolContext.getInstance(),
                            MediaDownloader.getInstance()
                    );
                }
            }
        }
        return instance;
    }
}
