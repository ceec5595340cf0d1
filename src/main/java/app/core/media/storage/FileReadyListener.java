package app.core.media.storage;

import java.io.File;

public interface FileReadyListener {
    /**
     * @param file the prepared source, or null when it could not be prepared.
     * @param isChecked the file was found readable and not empty.
     */
    void onFileReady(File file, boolean isChecked);
}
