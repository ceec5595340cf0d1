package app.ui.util;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.util.TaskExecutor;

/**
 * Runs its tasks one after another, in the order given, on the executor it wraps.
 */
public class DbCursorHolder implements Executor {
    public final TaskExecutor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public DbCursorHolder(TaskExecutor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        this.tasks.add(() -> {
            try {
                task.run();
            } finally {
                scheduleNext();
            }
        });
        if (this.active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        this.active = this.tasks.poll();
        if (this.active != null) {
            this.executor.execute(this.active);
        }
    }
}
