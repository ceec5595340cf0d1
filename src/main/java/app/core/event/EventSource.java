package app.core.event;

import app.task.ListenerSet;

/**
 * Values of one kind that a job produces; each value goes to the receivers added so far.
 */
public class EventSource<T> extends ListenerSet<T> {
    public void emit(T value) {
        dispatch(value);
    }
}
