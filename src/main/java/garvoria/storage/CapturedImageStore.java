/*
 * Lazily created singleton that resolves files under a garvoria_captured_images subdirectory of
 * the runtime's base directory. getInstance uses double-checked locking on the volatile field.
 * getImageFile returns null when external storage is not mounted or when the directory is missing
 * and cannot be created.
 */
package garvoria.storage;

import android.os.Environment;

import app.ui.GarvoriaRuntime;

import java.io.File;

public class CapturedImageStore {
  public static volatile CapturedImageStore instance;

  public final GarvoriaRuntime storage;

  public CapturedImageStore(GarvoriaRuntime storage) {
    this.storage = storage;
  }

  public static CapturedImageStore getInstance() {
    if (instance == null) {
      synchronized (CapturedImageStore.class) {
        if (instance == null) {
          instance = new CapturedImageStore(GarvoriaRuntime.getInstance());
        }
      }
    }
    return instance;
  }

  public File getImageFile(String filename) {
    File directory =
        "mounted".equals(Environment.getExternalStorageState())
            ? GarvoriaRuntime.getSubdirectory(storage.getBaseDirectory(), "garvoria_captured_images")
            : null;
    // mkdirs is tried only when the directory is missing. If creation fails, the result is null
    // rather than a File inside a directory that does not exist.
    if (directory == null || (!directory.exists() && !directory.mkdirs())) {
      return null;
    }
    return new File(directory.getPath(), filename);
  }
}
