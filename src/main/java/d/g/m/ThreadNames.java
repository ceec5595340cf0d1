package d.g.m;

import java.util.ArrayList;
import java.util.List;

/** Names of the threads alive at a moment, for crash reports. */
public class ThreadNames {
    public static List<String> current() {
        List<String> names = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            names.add(thread.getName());
        }
        return names;
    }
}
