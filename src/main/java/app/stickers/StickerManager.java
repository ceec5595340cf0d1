package app.stickers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.pack.PackRepository;
import app.ui.core.ClockSource;
import app.ui.util.DbCursorHolder;
import app.util.AsyncTaskRunner;

/**
 * The stickers the user sent lately, newest first, kept in the settings. Uses are recorded one at
 * a time on its executor; each tells the pickers that the recents changed.
 */
public class StickerManager {
    /**
     * The recents keep the 30 stickers sent last.
     */
    public static final int MAX_RECENTS = 30;

    public static volatile StickerManager instance;

    public final ClockSource prefs;
    public final PackRepository packRepository;
    public final DbCursorHolder executor;

    public StickerManager(ClockSource prefs, PackRepository packRepository, DbCursorHolder executor) {
        this.prefs = prefs;
        this.packRepository = packRepository;
        this.executor = executor;
    }

    public static StickerManager getInstance() {
        if (instance == null) {
            synchronized (StickerManager.class) {
                if (instance == null) {
                    instance = new StickerManager(ClockSource.getInstance(), PackRepository.getInstance(), new DbCursorHolder(AsyncTaskRunner.getInstance()));
                }
            }
        }
        return instance;
    }

    /**
     * The recent stickers whose files are still there.
     */
    public List<Sticker> getRecentStickers() {
        List<Sticker> stickers = new ArrayList<>();
        for (String entry : readRecents()) {
            int tab = entry.indexOf('\t');
            if (tab > 0 && new File(entry.substring(tab + 1)).isFile()) {
                stickers.add(new Sticker(entry.substring(0, tab), entry.substring(tab + 1), null));
            }
        }
        return stickers;
    }

    public synchronized void recordUse(Sticker sticker) {
        Set<String> recents = new LinkedHashSet<>();
        recents.add(sticker.packId + "\t" + sticker.filePath);
        for (String entry : readRecents()) {
            if (recents.size() < MAX_RECENTS) {
                recents.add(entry);
            }
        }
        this.prefs.preferences.edit().putString("recent_stickers", String.join("\n", recents)).apply();
        for (PackListener listener : this.packRepository.listeners) {
            listener.onRecentsChanged();
        }
    }

    private List<String> readRecents() {
        List<String> entries = new ArrayList<>();
        for (String entry : this.prefs.preferences.getString("recent_stickers", "").split("\n")) {
            if (!entry.isEmpty()) {
                entries.add(entry);
            }
        }
        return entries;
    }
}
