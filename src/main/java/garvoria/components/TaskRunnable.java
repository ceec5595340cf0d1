/*
 * Runs a task model by passing it, with the rendering context captured at construction, to
 * RunnableHandler.handle when the runnable executes.
 */
package garvoria.components;

import garvoria.models.TaskModel;
import ui.renderer.GarvoriaContext;

public final class TaskRunnable implements Runnable {
    private final GarvoriaContext context;
    private final TaskModel model;

    public TaskRunnable(GarvoriaContext context, TaskModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public final void run() {
        RunnableHandler.handle(this.context, this.model);
    }
}
