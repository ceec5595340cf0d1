package app.util;

import java.util.ArrayList;
import java.util.List;

/** Listeners of one kind; subclasses notify them while holding the list's lock. */
public class ListenerRegistry<T> {
    public final List<T> listeners = new ArrayList<>();
}
