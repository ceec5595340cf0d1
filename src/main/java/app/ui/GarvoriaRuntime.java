package app.ui;

import android.content.Context;

import d.g.t.AppContext;

import java.io.File;

/**
 * The app's folder on shared storage and the files kept under it.
 */
public class GarvoriaRuntime {
    public static volatile GarvoriaRuntime instance;

    public final Context context;

    public GarvoriaRuntime(Context context) {
        this.context = context;
    }

    public static GarvoriaRuntime getInstance() {
        if (instance == null) {
            synchronized (GarvoriaRuntime.class) {
                if (instance == null) {
                    instance = new GarvoriaRuntime(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    public static File getSubdirectory(File base, String name) {
        return new File(base, name);
    }

    public File getBaseDirectory() {
        return this.context.getExternalFilesDir(null);
    }

    /**
     * The file itself, with its folder made if it was missing, so it can be created at once.
     */
    public File resolveFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }
}
