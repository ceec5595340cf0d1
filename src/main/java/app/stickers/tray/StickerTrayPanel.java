/*
 * Builds and keeps current the pages of a sticker tray: a recents page, a starred page, up to four
 * category pages grouped from sticker emoji metadata, and one page per sticker pack. Pack lists
 * arrive from a background PackLoadTask or from PackListener callbacks, and every path ends in
 * updatePacks, which rebuilds the ordered section array, the header tabs, the pager adapter and
 * the search index. The fields pagesById, packsById, packPositions and thirdPartyPackIds carry
 * state between rebuilds so that existing pages are reused and packs still being fetched get
 * placeholder pages. onPause and onResume detach and reattach the layout and repository listeners,
 * and onResume starts a load when no pack list exists yet.
 */
package app.stickers.tray;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.picker.search.PickerSearchDialogFragment;
import com.lanvedor.picker.search.StickerSearchDialogFragment;
import com.lanvedor.stickers.StickerStoreDialogFragment;
import com.lanvedor.stickers.picker.pages.ThirdPartyPackPage;

import app.ui.MediaLimits;
import app.ui.core.ClockSource;
import app.locale.AppResources;
import app.fieldstats.ReceiptQueue;
import app.analytics.wam.WamStickerPickerOpened;
import app.picker.Panel;
import app.picker.SectionAdapter;
import app.picker.search.SearchController;
import app.stickers.CategoryMapper;
import app.pack.PackActions;
import app.stickers.PackListener;
import app.stickers.PackNameComparator;
import app.pack.PackRepository;
import app.stickers.PackSelectedTask;
import app.stickers.PackSource;
import app.stickers.StickerManager;
import app.stickers.StickerPack;
import app.stickers.StickerSelectListener;
import app.stickers.Sticker;
import app.stickers.StickerUseTask;
import app.stickers.tray.section.CategorySection;
import app.stickers.tray.section.RecentsSection;
import app.stickers.tray.reaction.ReactionInfo;
import app.stickers.tray.section.StarredSection;
import app.stickers.tray.section.StickerPackPage;
import app.util.LogUtil;
import app.util.ActionListener;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * A pager panel whose pages are ReactionInfo sections; the section array is replaced on every
 * updatePacks call and the current page is kept by section id, not by index.
 */
public class StickerTrayPanel extends Panel {

    /**
     * Background loader that first counts starred and recent stickers, then lets the superclass
     * load the pack list, and handles its own load callbacks on the panel.
     */
    private static class PackLoadTask extends StickerPackLoadTask implements ModelUpdateHandler {

        public final StickerTrayPanel parent;

        /**
         * Written during doInBackground and read later in onPackListLoaded; volatile makes the
         * background thread's writes visible to the thread that reads them. packCount holds the
         * starred sticker count and stickerCount the recent sticker count.
         */
        public volatile int packCount;
        public volatile int stickerCount;

        public PackLoadTask(StickerTrayPanel panel, PackSource store) {
            super(store);
            parent = panel;
            // The task is its own callback handler, so the overrides below receive the results of
            // the load it started.
            listener = this;
        }

        @Override
        public Void doInBackground(Void... args) {
            // The counts are taken before the pack list is loaded, so onPackListLoaded can pick
            // the first page to show.
            packCount = parent.packStore.getStarredStickers().size();
            stickerCount = parent.stickerManager.getRecentStickers().size();
            super.doInBackground(args);
            return null;
        }

        @Override
        public void onLoadFinished() {
            // Clearing the reference lets onResume start a fresh load if the panel still has no
            // packs.
            parent.loadTask = null;
        }

        @Override
        public void onPackUpdated(StickerPack pack) {
            // Removing the id clears awaitingUpdate on that pack's ThirdPartyPackPage at the next
            // rebuild. The panel is rebuilt only when the pack is already in the list; an unknown
            // pack is ignored here.
            if (parent.thirdPartyPackIds != null) {
                parent.thirdPartyPackIds.remove(pack.id);
            }
            if (parent.packs != null) {
                for (int i = 0; i < parent.packs.size(); i++) {
                    if (parent.packs.get(i).id.equals(pack.id)) {
                        parent.packs.set(i, pack);
                        parent.updatePacks(parent.packs, null);
                        break;
                    }
                }
            }
        }

        @Override
        public void onPackListLoaded(List<StickerPack> packs) {
            // Chooses the page to open first. With 3 recent stickers it asks for recents; with
            // none but 2 starred it asks for starred; with neither, the first pack's id; with no
            // packs, no preference. updatePacks uses this only when no pending or current section
            // id exists.
            boolean hasRecents = stickerCount > 0;
            boolean hasStarred = packCount > 0;
            if (hasRecents) {
                applyPacks(parent, packs, "recents");
            } else if (hasStarred) {
                applyPacks(parent, packs, "starred");
            } else if (packs.size() > 0) {
                applyPacks(parent, packs, packs.get(0).id);
            } else {
                applyPacks(parent, packs, null);
            }
        }
    }

    /**
     * Replaces the set of third-party pack ids with those in the new list before rebuilding, so
     * ThirdPartyPackPage flags are computed from this list.
     */
    public static void applyPacks(StickerTrayPanel panel, List<StickerPack> packs, String selectedId) {
        panel.thirdPartyPackIds.clear();
        for (StickerPack pack : packs) {
            if (pack.isThirdParty) {
                panel.thirdPartyPackIds.add(pack.id);
            }
        }
        if (selectedId == null) {
            panel.updatePacks(packs, null);
        } else {
            panel.updatePacks(packs, selectedId);
        }
    }

    /**
     * Null sorts before any sticker, the same reference (including two nulls) compares equal, and
     * other stickers are ordered by their sort key.
     */
    public static int compareStickers(Sticker one, Sticker two) {
        if (one == two) {
            return 0;
        }
        if (one == null) {
            return -1;
        }
        if (two == null) {
            return 1;
        }
        return one.getSortKey().compareTo(two.getSortKey());
    }

    /**
     * Repository callbacks that patch the cached list and rebuild, or reload everything when no
     * list has been loaded yet.
     */
    public final PackListener packListener = new PackListener() {

        @Override
        public void onPackAdded(StickerPack pack) {
            // Recording the pack in packsById stops updatePacks from building an empty placeholder
            // for it when its id is in packPositions.
            packsById.put(pack.id, pack);
            if (packs != null) {
                updatePacks(packs, null);
            }
        }

        @Override
        public void onPackUpdated(StickerPack pack) {
            // The pack is dropped from packPositions and packsById, so it no longer gets a
            // placeholder page and appears only at its place in the packs list.
            packPositions.remove(pack.id);
            packsById.remove(pack.id);
            if (packs != null) {
                boolean isUpdate = false;
                for (int i = 0; i < packs.size(); i++) {
                    if (packs.get(i).id.equals(pack.id)) {
                        packs.set(i, pack);
                        isUpdate = true;
                        break;
                    }
                }
                // A pack not yet in the list is appended and the list re-sorted by name, so the
                // new page lands in name order rather than at the end.
                if (!isUpdate) {
                    packs.add(pack);
                    Collections.sort(packs, new PackNameComparator(false));
                }
                updatePacks(packs, null);
            } else {
                // With no list loaded there is nothing to patch, so the whole list is fetched
                // again.
                loadPacks();
            }
        }

        @Override
        public void onPackPositionChanged(String packId, int position) {
            // The position is stored first so a later rebuild also sees it.
            packPositions.put(packId, position);
            // No page yet for this id means a rebuild is needed to create its placeholder page;
            // otherwise the existing page is updated in place without rebuilding the pager.
            if (!pagesById.containsKey(packId)) {
                if (packs != null) {
                    updatePacks(packs, null);
                }
            } else {
                StickerPackPage page = pagesById.get(packId);
                page.position = position;
                page.updateState();
            }
        }

        @Override
        public void onPacksChanged() {
            loadPacks();
        }

        @Override
        public void onPackDeleted(String packId) {
            packPositions.remove(packId);
            packsById.remove(packId);
            if (packs != null) {
                updatePacks(packs, null);
            }
        }

        @Override
        public void onPackChanged(String packId, String packName) {
            loadPacks();
        }

        @Override
        public void onPackRemoved(String packId) {
            // The loop keeps scanning after a removal; any match sets isRemoved, and the panel is
            // rebuilt only then.
            boolean isRemoved = false;
            if (packs != null) {
                for (int i = 0; i < packs.size(); i++) {
                    if (packs.get(i).id.equals(packId)) {
                        packs.remove(i);
                        isRemoved = true;
                    }
                }
            }
            if (isRemoved) {
                updatePacks(packs, null);
            }
        }

        @Override
        public void onStickersAdded(Collection<Sticker> collection) {
            // Starred and recents sections are refreshed in place; these changes do not rebuild
            // the section list.
            if (starredSection != null) {
                starredSection.refresh();
            }
        }

        @Override
        public void onStickersRemoved(Collection<Sticker> collection) {
            if (starredSection != null) {
                starredSection.refresh();
            }
        }

        @Override
        public void onRecentsChanged() {
            if (recentsSection != null) {
                recentsSection.refresh();
            }
        }
    };

    public final CategoryMapper categoryMapper;
    public CategorySection firstSection;
    public final ChooserHelper headerHolder;
    public final ReceiptQueue dataStore;
    public final LayoutInflater inflater;
    public final int itemSpacing;
    public StickerSelectListener externalSelectListener;
    public final StickerSelectListener internalSelectListener;
    public final PackActions packActions;
    /**
     * Ids of third-party packs from the last applied list, less those reported updated since; used
     * to set awaitingUpdate on their pages.
     */
    public final HashSet<String> thirdPartyPackIds;
    /**
     * Pack id to position, for packs the repository reports positions for; every id here gets a
     * page, a placeholder one when packsById has no entry.
     */
    public final HashMap<String, Integer> packPositions;
    public int panelWidth;
    public final PackRepository packRepository;
    public final PackSource packStore;
    public List<StickerPack> packs;
    public int viewWidth;
    /**
     * Section id to select on the next rebuild, taking priority over the page currently shown;
     * cleared once a section with that id is found.
     */
    public String pendingSectionId;
    /**
     * The running or last started load task; set to null by the task when it finishes.
     */
    public StickerPackLoadTask loadTask;
    public final ClockSource prefs;
    public CategorySection secondSection;
    public CategorySection thirdSection;
    public CategorySection fourthSection;
    public RecentsSection recentsSection;
    /**
     * Pages from the last rebuild keyed by pack id, so pages survive rebuilds and only their pack
     * and stickers are swapped.
     */
    public HashMap<String, StickerPackPage> pagesById;
    public final HashMap<String, StickerPack> packsById;
    public ReactionInfo selectedSection;
    public StarredSection starredSection;
    /**
     * Current page order; starts empty and is replaced wholesale by updatePacks.
     */
    public ReactionInfo[] sections;
    public SectionAdapter sectionAdapter;
    public final OnGlobalLayoutListener layoutListener;
    /**
     * True only between onPause and the next onResume, so onResume re-adds the pack listener
     * exactly once.
     */
    private boolean packListenerRemoved;
    public final View storeBanner;
    public final SearchController searchController;
    public int viewHeight;
    public final StickerManager stickerManager;
    public final TaskExecutor taskRunner;

    public StickerTrayPanel(Activity activity, TaskExecutor taskRunner, ReceiptQueue dataStore, StickerManager stickerManager, AppResources resources, PackRepository packRepository, PackSource packStore, ClockSource prefs, ViewGroup parent, SearchController searchController, PackActions packActions, RecyclerView.RecycledViewPool viewPool) {
        super(activity, resources, parent, 2131298340, viewPool);
        // Runs on every layout pass while resumed; it resizes sections only when the container has
        // a nonzero size different from the last one, and re-pads the header tabs when the
        // parent's width changes.
        this.layoutListener = new OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int newHeight = ((ViewGroup) StickerTrayPanel.this.container).getHeight();
                int newWidth = ((ViewGroup) StickerTrayPanel.this.container).getWidth();
                // Zero sizes are skipped because they occur before the view is laid out, and equal
                // sizes are skipped so sections are not resized on every layout pass.
                if (!(newHeight == 0 || newWidth == 0 || (StickerTrayPanel.this.viewWidth == newWidth && StickerTrayPanel.this.viewHeight == newHeight))) {
                    StickerTrayPanel.this.viewWidth = newWidth;
                    StickerTrayPanel.this.viewHeight = newHeight;
                    for (ReactionInfo section : StickerTrayPanel.this.sections) {
                        if (section != null) {
                            section.setSize(StickerTrayPanel.this.viewWidth, StickerTrayPanel.this.viewHeight);
                        }
                    }
                }
                newWidth = ((ViewGroup) ((ViewGroup) StickerTrayPanel.this.container).getParent()).getWidth();
                if (newWidth != StickerTrayPanel.this.panelWidth) {
                    StickerTrayPanel.this.panelWidth = newWidth;
                    if (StickerTrayPanel.this.headerHolder != null) {
                        ChooserHelper chooser = StickerTrayPanel.this.headerHolder;
                        // For a 1080 px panel and a 96 px action dimension, each slot is 1080 / 9
                        // = 120 px and the padding is (120 - 96) / 2 = 12 px, on the left in
                        // right-to-left layouts and on the right otherwise.
                        int panelWidth = StickerTrayPanel.this.panelWidth;
                        int actionWidth = chooser.rootView.getContext().getResources().getDimensionPixelSize(2131165840);
                        // Centre the tab icons within slots of one ninth of the panel width
                        if (chooser.resources.isRtl()) {
                            ((ViewGroup) chooser.tabContainer).setPadding((panelWidth / 9 - actionWidth) / 2, 0, 0, 0);
                        } else {
                            ((ViewGroup) chooser.tabContainer).setPadding(0, 0, (panelWidth / 9 - actionWidth) / 2, 0);
                        }
                    }
                }
            }
        };
        this.taskRunner = taskRunner;
        this.dataStore = dataStore;
        this.stickerManager = stickerManager;
        this.packRepository = packRepository;
        this.packStore = packStore;
        this.prefs = prefs;
        this.packActions = packActions;
        this.searchController = searchController;
        this.inflater = LayoutInflater.from(activity);
        this.categoryMapper = new CategoryMapper();
        View storeButton = parent.findViewById(2131298352);
        this.itemSpacing = ((ViewGroup) this.container).getContext().getResources().getDimensionPixelSize(2131165842);
        int gridTopPadding = activity.getResources().getDimensionPixelSize(2131165839);
        this.viewWidth = parent.getWidth();
        // The grid's top padding is subtracted so sections are sized to the area below it.
        this.viewHeight = parent.getHeight() - gridTopPadding;
        // An empty section array lets the adapter and the layout listener run before the first
        // pack list arrives.
        this.sections = new ReactionInfo[0];
        this.pagesById = new HashMap<>();
        this.packsById = new HashMap<>();
        this.thirdPartyPackIds = new HashSet<>();
        this.packPositions = new HashMap<>();
        this.sectionAdapter = new SectionAdapter(resources, this.sections);
        setAdapter(this.sectionAdapter);
        this.headerHolder = new ChooserHelper(this.activity, resources, parent);
        storeButton.setOnClickListener(new ActionListener() {
            @Override
            public void onAction(View v) {
                StickerTrayPanel.this.onStoreClicked();
            }
        });
        this.storeBanner = parent.findViewById(2131298351);
        ChooserHelper chooserHelper = this.headerHolder;
        // Any previous page listener is detached before the header helper is installed, so the old
        // one no longer points at this panel.
        if (this.pageListener != null) {
            this.pageListener.setPanel(null);
        }
        this.pageListener = chooserHelper;
        if (chooserHelper != null) {
            chooserHelper.setPanel(this);
        }
        // Registered here, removed in onPause and added again in onResume.
        this.packRepository.addListener(this.packListener);
        this.internalSelectListener = new StickerSelectListener() {
            @Override
            public void onStickerSelected(Sticker sticker) {
                // Use of the sticker is recorded on the sticker manager's executor before the
                // external listener, if one is set, gets the selection.
                StickerTrayPanel.this.stickerManager.executor.execute(new StickerUseTask(StickerTrayPanel.this.stickerManager, sticker));
                if (StickerTrayPanel.this.externalSelectListener != null) {
                    StickerTrayPanel.this.externalSelectListener.onStickerSelected(sticker);
                }
            }
        };
    }

    @Override
    public void selectSection(int sectionIndex) {
        ReactionInfo section = this.sections[sectionIndex];
        section.setSelected(true);
        if (!(this.selectedSection == null || this.selectedSection == section)) {
            this.selectedSection.setSelected(false);
        }
        this.selectedSection = section;
        if (section instanceof StickerPackPage) {
            StickerPack pack = ((StickerPackPage) section).pack;
            // Selecting a pack page clears its new flag in memory and persists the selection
            // through a PackSelectedTask on the pack source's executor.
            pack.isNew = false;
            PackSource packSource = this.packStore;
            ((AsyncTaskRunner) packSource.taskExecutor).execute(new PackSelectedTask(packSource, pack));
        }
        // Recents and starred are refreshed while another page is shown, and only when their
        // content view exists, so they show current data when the user returns to them.
        if (!(section.getId().equals("recents") || this.recentsSection == null)) {
            boolean hasView = this.recentsSection.contentView != null;
            if (hasView) {
                this.recentsSection.refresh();
            }
        }
        if (!section.getId().equals("starred") && this.starredSection != null) {
            boolean hasStarredView = this.starredSection.contentView != null;
            if (hasStarredView) {
                this.starredSection.refresh();
            }
        }
    }

    public final void sortStickers(List<Sticker> stickers) {
        // Sorts in place with compareStickers, so null entries come first.
        Collections.sort(stickers, StickerTrayPanel::compareStickers);
    }

    /**
     * Rebuilds all sections from the given list and keeps the shown page by id. selectedId is used
     * only when there is no pending id and no current section.
     */
    public final void updatePacks(List<StickerPack> packs, String selectedId) {
        // True when a list was already shown; passed to setCurrentItem, so the first build and
        // later rebuilds call it differently.
        boolean isInit = this.packs != null;
        this.packs = packs;
        boolean showUpdateBanner = false;
        for (StickerPack sp : packs) {
            if (sp.hasUpdate()) {
                showUpdateBanner = true;
                break;
            }
        }
        // The update banner stays hidden for a week after the store was opened
        if (showUpdateBanner) {
            // 0 and 8 are View.VISIBLE and View.GONE; with no stored hide time the default 0 makes
            // the banner visible.
            this.storeBanner.setVisibility(System.currentTimeMillis() - this.prefs.preferences.getLong("sticker_store_update_hidden_time", 0) >= 604800000 ? 0 : 8);
        } else {
            this.storeBanner.setVisibility(View.GONE);
        }
        int packCount = packs.size();
        List<Sticker> socialStickers = new ArrayList<>();
        List<Sticker> sportsStickers = new ArrayList<>();
        List<Sticker> objectStickers = new ArrayList<>();
        List<Sticker> nonSocialStickers = new ArrayList<>();
        List<Sticker> stickersWithCategories = new ArrayList<>();
        for (StickerPack sp2 : packs) {
            for (Sticker sticker : sp2.stickers) {
                if (!(sticker.metadata == null || sticker.metadata.emojis == null || sticker.metadata.emojis.length <= 0)) {
                    stickersWithCategories.add(sticker);
                }
            }
        }
        // Despite its name, this flag is true when no sticker has emojis, and in that case all
        // four category sections are left out of this rebuild.
        boolean hasAnyCategory = stickersWithCategories.size() <= 0;
        if (!hasAnyCategory) {
            for (Sticker sticker2 : stickersWithCategories) {
                // A sticker goes to every list whose bit is set; a mask of 5 puts it in both the
                // social and object lists.
                int category = this.categoryMapper.getCategoryMask(sticker2.metadata);
                if ((category & 1) != 0) {
                    socialStickers.add(sticker2);
                }
                if ((category & 8) != 0) {
                    sportsStickers.add(sticker2);
                }
                if ((category & 4) != 0) {
                    objectStickers.add(sticker2);
                }
                if ((category & 2) != 0) {
                    nonSocialStickers.add(sticker2);
                }
            }
            sortStickers(socialStickers);
            sortStickers(sportsStickers);
            sortStickers(objectStickers);
            sortStickers(nonSocialStickers);
        }
        boolean containsPack;
        // Order of pages built below: recents, starred, the four category sections if any,
        // placeholder pages for positioned packs not in the list, then one page per pack in list
        // order.
        List<ReactionInfo> containerSections = new ArrayList<>(packCount);
        if (this.recentsSection == null) {
            this.recentsSection = new RecentsSection(this.activity, this.inflater, this.stickerManager, this.resources, this, this.packActions, this.internalSelectListener, this.itemSpacing);
        }
        RecentsSection recentsSection = this.recentsSection;
        containsPack = packs.size() > 0;
        // Recents is always added, so index 0 is always a valid fallback selection.
        recentsSection.hasPacks = containsPack;
        containerSections.add(this.recentsSection);
        if (this.starredSection == null) {
            this.starredSection = new StarredSection(this.activity, this.resources, this.packStore, this.inflater, this.packActions, this.internalSelectListener, this.itemSpacing);
        }
        containerSections.add(this.starredSection);
        // Category sections are created once and reused, and get fresh sorted sticker lists on
        // each rebuild.
        if (!hasAnyCategory) {
            if (this.firstSection == null) {
                this.firstSection = new CategorySection(1, this.activity, this.inflater, this.resources, this.packActions, this.internalSelectListener, this.itemSpacing);
            }
            this.firstSection.stickers = socialStickers;
            this.firstSection.getAdapter().setStickers(socialStickers);
            containerSections.add(this.firstSection);
            if (this.secondSection == null) {
                this.secondSection = new CategorySection(2, this.activity, this.inflater, this.resources, this.packActions, this.internalSelectListener, this.itemSpacing);
            }
            this.secondSection.stickers = nonSocialStickers;
            this.secondSection.getAdapter().setStickers(nonSocialStickers);
            containerSections.add(this.secondSection);
            if (this.thirdSection == null) {
                this.thirdSection = new CategorySection(4, this.activity, this.inflater, this.resources, this.packActions, this.internalSelectListener, this.itemSpacing);
            }
            this.thirdSection.stickers = objectStickers;
            this.thirdSection.getAdapter().setStickers(objectStickers);
            containerSections.add(this.thirdSection);
            if (this.fourthSection == null) {
                this.fourthSection = new CategorySection(8, this.activity, this.inflater, this.resources, this.packActions, this.internalSelectListener, this.itemSpacing);
            }
            this.fourthSection.stickers = sportsStickers;
            this.fourthSection.getAdapter().setStickers(sportsStickers);
            containerSections.add(this.fourthSection);
        }
        HashSet<String> allPackIds = new HashSet<>(packs.size());
        for (StickerPack pack : packs) {
            allPackIds.add(pack.id);
        }
        HashMap<String, StickerPackPage> newPages = new HashMap<>();
        for (int i = 0; i < packs.size(); i++) {
            StickerPack pack2 = packs.get(i);
            // Pages are reused by pack id; a page for a pack no longer in the list is dropped when
            // pagesById is replaced below.
            StickerPackPage packPage = this.pagesById.get(pack2.id);
            if (packPage == null) {
                boolean isThirdParty = pack2.isThirdParty;
                if (isThirdParty) {
                    packPage = new ThirdPartyPackPage(this.activity, this.inflater, this.resources, this.packStore, this.packActions, this.internalSelectListener, this.itemSpacing, pack2);
                    ((ThirdPartyPackPage) packPage).awaitingUpdate = this.thirdPartyPackIds.contains(pack2.id);
                } else {
                    packPage = new StickerPackPage(this.activity, this.inflater, this.resources, this.packStore, this.packActions, this.internalSelectListener, this.itemSpacing, pack2);
                }
            } else {
                // A reused page gets the new pack object and sticker list, and a third-party
                // page's awaitingUpdate is recomputed from thirdPartyPackIds.
                packPage.pack = pack2;
                packPage.getAdapter().setStickers(pack2.stickers);
                if (pack2.isThirdParty && (packPage instanceof ThirdPartyPackPage)) {
                    ((ThirdPartyPackPage) packPage).awaitingUpdate = this.thirdPartyPackIds.contains(pack2.id);
                }
            }
            newPages.put(pack2.id, packPage);
        }
        // Packs with a known position but not installed yet get a placeholder page
        for (String neededPackId : this.packPositions.keySet()) {
            StickerPack neededPack = this.packsById.get(neededPackId);
            // A placeholder pack with no stickers, flagged as downloading, stands in for an id
            // that packsById does not hold.
            if (neededPack == null) {
                StickerPack.Builder builder = new StickerPack.Builder();
                builder.id = neededPackId;
                builder.name = "";
                builder.publisher = "";
                builder.stickers = new LinkedList<>();
                builder.previewStickers = new LinkedList<>();
                builder.isPlaceholder = true;
                builder.isDownloading = true;
                neededPack = new StickerPack(builder);
            }
            StickerPackPage packPage2;
            // If the id also belongs to a pack in the list, that pack's page is given the pack
            // taken from packsById or the placeholder, instead of a second page being made.
            if (newPages.containsKey(neededPackId)) {
                packPage2 = newPages.get(neededPackId);
                packPage2.pack = neededPack;
                packPage2.getAdapter().setStickers(neededPack.stickers);
            } else {
                packPage2 = new StickerPackPage(this.activity, this.inflater, this.resources, this.packStore, this.packActions, this.internalSelectListener, this.itemSpacing, neededPack);
                newPages.put(neededPackId, packPage2);
            }
            // Every positioned page gets its stored position and refreshes its state.
            packPage2.position = this.packPositions.get(neededPackId).intValue();
            packPage2.updateState();
        }
        // Only positioned packs absent from the list are added here; a positioned pack that is in
        // the list appears once, at its list position.
        for (String packId : this.packPositions.keySet()) {
            if (!allPackIds.contains(packId)) {
                containerSections.add(newPages.get(packId));
            }
        }
        for (StickerPack pack3 : packs) {
            StickerPackPage packPage3 = newPages.get(pack3.id);
            if (packPage3 != null) {
                packPage3.getAdapter().notifyDataSetChanged();
                packPage3.updateState();
                containerSections.add(packPage3);
            }
        }
        // Replacing the map drops pages for packs that are neither in the list nor positioned.
        this.pagesById = newPages;
        containsPack = false;
        int selectedIdx = getCurrentItem();
        // Selection priority: pending id, then the id of the page currently shown, then
        // selectedId. If page "x" was at index 7 and a new pack now sorts before it, "x" is found
        // at index 8 and stays selected.
        String id = this.pendingSectionId != null ? this.pendingSectionId : this.sections.length > 0 ? this.sections[selectedIdx].getId() : null;
        String selId = id != null ? id : selectedId;
        if (selId != null) {
            int j = 0;
            while (j < containerSections.size()) {
                if (containerSections.get(j).getId().equals(selId)) {
                    selectedIdx = j;
                    containsPack = true;
                    this.pendingSectionId = null;
                    break;
                }
                j++;
            }
        }
        // When no section matches, the first section, recents, is selected.
        if (!containsPack) {
            selectedIdx = 0;
        }
        if (this.searchController != null) {
            // Search gets starred stickers first, then every pack sticker whose id has not been
            // seen, so each id appears once.
            HashSet<String> stickerIds = new HashSet<>();
            List<Sticker> allStickers = new ArrayList<>();
            if (this.starredSection != null) {
                List<Sticker> stickers = this.starredSection.stickers;
                if (stickers != null) {
                    for (Sticker sticker22 : stickers) {
                        allStickers.add(sticker22);
                        stickerIds.add(sticker22.id);
                    }
                }
            }
            for (StickerPack pack4 : this.packs) {
                for (Sticker sticker222 : pack4.stickers) {
                    if (!stickerIds.contains(sticker222.id)) {
                        allStickers.add(sticker222);
                        stickerIds.add(sticker222.id);
                    }
                }
            }
            this.searchController.stickers = allStickers;
            PickerSearchDialogFragment dialogFragment = this.searchController.dialogFragment;
            if (dialogFragment instanceof StickerSearchDialogFragment) {
                ((StickerSearchDialogFragment) dialogFragment).updateStickers(allStickers);
            }
        }
        // toArray fills the array sized to the list, giving the new section order.
        this.sections = new ReactionInfo[containerSections.size()];
        this.sections = containerSections.toArray(this.sections);
        this.headerHolder.setSections(this.sections);
        for (ReactionInfo section : this.sections) {
            section.setSize(this.viewWidth, this.viewHeight);
        }
        // The selected section is flagged before the adapter is updated and the pager moves to it.
        this.sections[selectedIdx].setSelected(true);
        if (this.sectionAdapter == null) {
            this.sectionAdapter = new SectionAdapter(this.resources, this.sections);
            setAdapter(this.sectionAdapter);
        } else {
            this.sectionAdapter.setSections(this.sections);
            this.sectionAdapter.notifyDataSetChanged();
        }
        setCurrentItem(selectedIdx, isInit);
    }

    @Override
    public void onPause() {
        ((ViewGroup) this.container).getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        this.packRepository.removeListener(this.packListener);
        this.packListenerRemoved = true;
    }

    @Override
    public void onResume() {
        ((ViewGroup) this.container).getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        // The flag prevents adding the pack listener a second time, since the constructor already
        // added it before the first onResume.
        if (this.packListenerRemoved) {
            this.packRepository.addListener(this.packListener);
            this.packListenerRemoved = false;
        }
        // A load starts only when no list exists and no live task is running, so repeated resumes
        // do not stack loads.
        if (this.packs == null && (this.loadTask == null || this.loadTask.isCancelled())) {
            loadPacks();
        }
        // The opened event is logged only when sticker picker logging is enabled.
        if (MediaLimits.stickerPickerLoggingEnabled) {
            WamStickerPickerOpened event = new WamStickerPickerOpened();
            this.dataStore.logEventWithWeight(event, 1);
            this.dataStore.logEventForUser(event, "");
        }
    }

    public void onStoreClicked() {
        // Opening the store while the update banner is visible stores the current time, which
        // hides the banner on the next rebuild; an unexpired hide time is not overwritten.
        if (this.storeBanner.getVisibility() == 0) {
            long hideTime = this.prefs.preferences.getLong("sticker_store_update_hidden_time", 0);
            long current = System.currentTimeMillis();
            if (current - hideTime >= 604800000) {
                LogUtil.putLong(this.prefs, "sticker_store_update_hidden_time", current);
            }
        }
        // The repository is told the store was opened before the store dialog is shown; the
        // activity must be a DialogToastActivity for the cast to succeed.
        this.packRepository.onStoreOpened();
        ((DialogToastActivity) this.activity).showDialogFragment(new StickerStoreDialogFragment());
    }

    public final void loadPacks() {
        // Any running load is cancelled so only the newest task's results are expected to be
        // applied.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new PackLoadTask(this, this.packStore);
        ((AsyncTaskRunner) this.taskRunner).execute(this.loadTask, new Void[0]);
    }
}
