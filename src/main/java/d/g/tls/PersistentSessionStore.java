/*
 * Keeps TLS sessions on disk, one Java-serialized file per session key inside a "watls-sessions"
 * folder under the app cache directory. The static initializer sets up the single shared instance
 * and its folder once, from the context in ConnectionState; if there is no context or cache
 * directory, cacheDir stays null and every method does nothing or returns null. Keys become file
 * names through sessionPath. Each public method locks the instance, so saves, loads, removals and
 * the startup sweep in loadSessions never overlap.
 */
package d.g.tls;

import android.util.Base64;

import com.lanvedor.net.tls13.WtCachedPsk;
import com.lanvedor.util.Log;
import com.lanvedor.watls13.WtPersistentSession;

import app.support.util.text.StringLog;
import app.system.ConnectionState;
import app.ui.tlscore.core.SessionStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PersistentSessionStore implements SessionStore {
    public static final PersistentSessionStore instance;
    /**
     * Null when no usable context existed at class load; each method checks it before touching the
     * file system.
     */
    public String cacheDir;

    static {
        instance = new PersistentSessionStore();

        ConnectionState state = ConnectionState.INSTANCE;
        if (state.context != null && state.context.getCacheDir() != null) {
            String cacheDir = state.context.getCacheDir().getAbsolutePath() + "/watls-sessions";
            File file = new File(cacheDir);
            if (!file.exists()) {
                // The result of mkdir is not checked; if it fails, later opens fail and are logged
                // or skipped rather than thrown.
                file.mkdir();
            }
            StringLog.log("WATLS: using internal persistent cache directory ", cacheDir);
            instance.cacheDir = cacheDir;
        }
    }

    /**
     * URL_SAFE swaps '+' and '/' for '-' and '_', so a key can never add a path separator, and
     * NO_WRAP keeps the name on one line; for example, the key bytes 0xFB 0xFF give "-_8=", with
     * padding kept.
     */
    public final String sessionPath(byte[] key) {
        return cacheDir + "/" + Base64.encodeToString(key, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Only prunes the folder; the sessions it reads are not kept or returned, so callers still use
     * loadSession per key.
     */
    public void loadSessions() {
        synchronized (this) {
            if (cacheDir != null) {
                File[] files = new File(cacheDir).listFiles();
                if (files != null) {
                    for (File file : files) {
                        String path = file.getAbsolutePath();
                        try (FileInputStream fin = new FileInputStream(path);
                             ObjectInputStream objIn = new ObjectInputStream(fin)) {
                            Object object = objIn.readObject();
                            if (object instanceof WtPersistentSession) {
                                WtPersistentSession session = (WtPersistentSession) object;
                                // Stays true unless some PSK is valid, so a session with an empty
                                // psks list is also deleted.
                                boolean fail = true;
                                for (WtCachedPsk psk : session.psks) {
                                    if (psk.isValid()) {
                                        fail = false;
                                        break;
                                    }
                                }
                                if (fail) {
                                    new File(path).delete();
                                }
                            } else {
                                new File(path).delete();
                            }
                        } catch (FileNotFoundException e) {
                            // Files that cannot be opened are skipped.
                        } catch (IOException | ClassNotFoundException e) {
                            // Truncated files, stream errors and sessions of unknown classes are
                            // deleted so the next sweep does not meet them again.
                            new File(path).delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Anything that is not a WtPersistentSession is dropped without a message; an existing file
     * for the same key is overwritten.
     */
    public void saveSession(byte[] key, Object session) {
        synchronized (this) {
            if (cacheDir != null && session instanceof WtPersistentSession) {
                String path = sessionPath(key);
                try (FileOutputStream fout = new FileOutputStream(path);
                     ObjectOutputStream objOut = new ObjectOutputStream(fout)) {
                    objOut.writeObject(session);
                } catch (IOException e) {
                    Log.i("Error during put session " + path + " : " + e);
                }
            }
        }
    }

    /**
     * Returns null when the file is missing, unreadable or holds another type; unlike loadSessions
     * it does not check PSK validity or delete anything.
     */
    public Object loadSession(byte[] key) {
        synchronized (this) {
            if (cacheDir == null) {
                return null;
            }

            String path = sessionPath(key);
            Object result = null;
            try (FileInputStream fin = new FileInputStream(path);
                 ObjectInputStream objIn = new ObjectInputStream(fin)) {
                Object object = objIn.readObject();
                if (object instanceof WtPersistentSession) {
                    result = object;
                }
            } catch (IOException | ClassNotFoundException e) {
                Log.i("Error during get session " + path + " : " + e);
            }

            return result;
        }
    }

    public void removeSession(byte[] key) {
        synchronized (this) {
            if (cacheDir != null) {
                String path = sessionPath(key);
                File file = new File(path);
                // delete also returns false when no file exists for the key, so removing an
                // unknown key is logged too.
                if (!file.delete()) {
                    Log.i("Error during remove session " + path);
                }
            }
        }
    }
}
