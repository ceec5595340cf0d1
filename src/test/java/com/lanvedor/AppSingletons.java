package com.lanvedor;

import java.lang.reflect.Field;

/**
 * The app's singletons (each class's static {@code instance}) set aside, so that a test gets new
 * ones made on its own app, and put back as they were after it, so that later tests find theirs.
 */
public final class AppSingletons {
    private final Class<?>[] classes;
    private final Object[] saved;

    private AppSingletons(Class<?>[] classes) {
        this.classes = classes;
        this.saved = new Object[classes.length];
    }

    public static AppSingletons setAside(Class<?>... classes) throws Exception {
        // The app's start opens its stores on the task runner; a new one made meanwhile would race it.
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) app.util.AsyncTaskRunner.getInstance().executor;
        for (int i = 0; i < 100 && tasks.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
        AppSingletons singletons = new AppSingletons(classes);
        for (int i = 0; i < classes.length; i++) {
            singletons.saved[i] = swap(classes[i], null);
        }
        return singletons;
    }

    public void putBack() throws Exception {
        for (int i = 0; i < classes.length; i++) {
            swap(classes[i], saved[i]);
        }
    }

    /** Sets the class's instance to value; returns the one it held. */
    public static Object swap(Class<?> cls, Object value) throws Exception {
        Field field = cls.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }
}
