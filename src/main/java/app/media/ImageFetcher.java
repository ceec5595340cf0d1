package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lanvedor.util.Log;

import app.security.KeyStoreProvider;
import app.ui.AppGlobals;
import app.util.AsyncTaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Shows images by URL in image views, keeping each downloaded file in a folder of its own, at most
 * maxSize bytes in all (the oldest files go first). Reads and downloads run off the main thread; a
 * view shows the image only if it still asks for that URL.
 */
public class ImageFetcher {
    public final AppGlobals appGlobals;
    public final KeyStoreProvider.Handle crypto;
    public final File directory;
    public final int maxSize;

    public ImageFetcher(AppGlobals appGlobals, KeyStoreProvider.Handle crypto, File directory, int maxSize) {
        this.appGlobals = appGlobals;
        this.crypto = crypto;
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * The placeholder shows until the image is there; the error drawable shows when it can't be
     * had. Either may be null.
     */
    public void fetch(final String url, final ImageView imageView, Drawable placeholder, final Drawable error) {
        imageView.setTag(url);
        imageView.setImageDrawable(placeholder);
        AsyncTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                appGlobals.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(imageView.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageDrawable(error);
                        }
                    }
                });
            }
        });
    }

    /** The image from the folder, downloaded into it first when it isn't there; null on failure. */
    public Bitmap load(String url) {
        File file = new File(directory, fileName(url));
        if (!file.exists()) {
            if (!directory.exists() && !directory.mkdirs()) {
                Log.w("imagefetcher/no folder " + directory);
                return null;
            }
            File temp;
            try {
                temp = File.createTempFile(file.getName(), ".tmp", directory);
            } catch (IOException e) {
                Log.w("imagefetcher/no temp file " + directory);
                return null;
            }
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.w("imagefetcher/download failed " + url);
                temp.delete();
                return null;
            }
            if (!temp.renameTo(file)) {
                temp.delete();
                if (!file.exists()) {
                    return null;
                }
            }
            trim();
        }
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Deletes the least recently used files until the folder holds at most maxSize bytes. */
    public void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public static String fileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        public final AppGlobals appGlobals;
        public final KeyStoreProvider.Handle crypto;
        public final File directory;
        public int maxSize = 4 * 1024 * 1024;

        public Builder(AppGlobals appGlobals, KeyStoreProvider.Handle crypto, File directory) {
            this.appGlobals = appGlobals;
            this.crypto = crypto;
            this.directory = directory;
        }

        public ImageFetcher build() {
            return new ImageFetcher(appGlobals, crypto, directory, maxSize);
        }
    }
}
