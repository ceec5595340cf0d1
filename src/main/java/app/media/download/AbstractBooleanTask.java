package app.media.download;

import app.task.BackgroundTask;

/**
 * A background task that produces a Boolean.
 */
public abstract class AbstractBooleanTask extends BackgroundTask<Boolean> {
}
