package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread of its own; work submitted to executor runs there in order. */
public class TaskRunner {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
}
