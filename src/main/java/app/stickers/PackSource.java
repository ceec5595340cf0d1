package app.stickers;

import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ui.core.ClockSource;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import d.g.t.AppContext;

/**
 * The sticker packs on this device. Installed packs are folders under stickers/packs of the app's
 * files, one image file a sticker; packs other apps offer lie under stickers/third_party and are
 * only listed until loaded. A new install has the packs the app ships (its assets' stickers/packs)
 * copied in on first use. Starred stickers and the packs already opened are kept in the
 * settings.
 */
public class PackSource {
    public static volatile PackSource instance;

    public final File packsDir;
    public final File thirdPartyDir;
    public final ClockSource prefs;
    public final TaskExecutor taskExecutor;

    public PackSource(File root, ClockSource prefs, TaskExecutor taskExecutor) {
        this.packsDir = new File(root, "packs");
        this.thirdPartyDir = new File(root, "third_party");
        this.prefs = prefs;
        this.taskExecutor = taskExecutor;
    }

    public static PackSource getInstance() {
        if (instance == null) {
            synchronized (PackSource.class) {
                if (instance == null) {
                    instance = new PackSource(new File(AppContext.INSTANCE.context.getFilesDir(), "stickers"), ClockSource.getInstance(), AsyncTaskRunner.getInstance());
                }
            }
        }
        return instance;
    }

    public List<StickerPack> getInstalledPacks() {
        if (!this.packsDir.exists()) {
            try {
                copyShippedPacks(AppContext.INSTANCE.context.getAssets(), "stickers/packs", this.packsDir);
            } catch (IOException e) {
                Log.w("packsource/install stickers/packs", e);
                deleteTree(this.packsDir);
            }
        }
        List<StickerPack> packs = new ArrayList<>();
        for (File dir : listDirs(this.packsDir)) {
            packs.add(readPack(dir, false, true));
        }
        return packs;
    }

    /**
     * Copies the files under the assets' path into dir, each folder into a folder of its name.
     */
    public void installShippedPacks(AssetManager assets, String path, File dir) {
        try {
            copyShippedPacks(assets, path, dir);
        } catch (IOException e) {
            Log.w("packsource/install " + path, e);
        }
    }

    private static void copyShippedPacks(AssetManager assets, String path, File dir) throws IOException {
        for (String name : assets.list(path)) {
            File file = new File(dir, name);
            if (assets.list(path + "/" + name).length > 0) {
                copyShippedPacks(assets, path + "/" + name, file);
                continue;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = assets.open(path + "/" + name); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * The packs of other apps, listed by name only; loadAvailablePacks reads their stickers.
     */
    public List<StickerPack> getAvailablePacks() {
        List<StickerPack> packs = new ArrayList<>();
        for (File dir : listDirs(this.thirdPartyDir)) {
            packs.add(readPack(dir, true, false));
        }
        return packs;
    }

    /**
     * Reads the stickers of every pack of other apps and hands each pack to the listener as it
     * loads. A pack with no sticker left fails to load and is not returned.
     */
    public List<StickerPack> loadAvailablePacks(PackListener listener) {
        List<StickerPack> loaded = new ArrayList<>();
        for (File dir : listDirs(this.thirdPartyDir)) {
            StickerPack pack = readPack(dir, true, true);
            if (!pack.stickers.isEmpty()) {
                loaded.add(pack);
                listener.onPackLoaded(pack);
            }
        }
        return loaded;
    }

    /**
     * The starred stickers still installed, in the order they were starred.
     */
    public List<Sticker> getStarredStickers() {
        List<Sticker> starred = new ArrayList<>();
        String[] ids = this.prefs.preferences.getString("starred_stickers", "").split("\n");
        for (String id : ids) {
            int slash = id.indexOf('/');
            if (slash > 0) {
                File file = new File(new File(this.packsDir, id.substring(0, slash)), id.substring(slash + 1));
                if (file.isFile()) {
                    starred.add(new Sticker(id.substring(0, slash), file.getPath(), null));
                }
            }
        }
        return starred;
    }

    /**
     * A pack counts as new until it is first opened in the picker.
     */
    public void setPackSeen(StickerPack pack) {
        Set<String> seen = new HashSet<>(this.prefs.preferences.getStringSet("seen_sticker_packs", new HashSet<>()));
        if (seen.add(pack.id)) {
            this.prefs.preferences.edit().putStringSet("seen_sticker_packs", seen).apply();
        }
    }

    private StickerPack readPack(File dir, boolean thirdParty, boolean withStickers) {
        StickerPack.Builder builder = new StickerPack.Builder();
        builder.id = dir.getName();
        builder.name = dir.getName();
        builder.publisher = "";
        builder.isThirdParty = thirdParty;
        builder.stickers = new ArrayList<>();
        if (withStickers) {
            File[] files = dir.listFiles(File::isFile);
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    builder.stickers.add(new Sticker(builder.id, file.getPath(), null));
                }
            }
        }
        builder.previewStickers = builder.stickers.size() > 4 ? builder.stickers.subList(0, 4) : builder.stickers;
        SharedPreferences preferences = this.prefs.preferences;
        builder.isNew = !preferences.getStringSet("seen_sticker_packs", new HashSet<>()).contains(builder.id);
        return new StickerPack(builder);
    }

    private static List<File> listDirs(File parent) {
        List<File> dirs = new ArrayList<>();
        File[] files = parent.listFiles(File::isDirectory);
        if (files != null) {
            Arrays.sort(files);
            dirs.addAll(Arrays.asList(files));
        }
        return dirs;
    }
}
