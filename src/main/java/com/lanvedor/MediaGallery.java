package com.lanvedor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.call.signal.Message2;
import app.core.MediaGalleryHost;
import app.ui.SelectionHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A chat's galleries, one page each (the chat's jid in the "jid" extra). The messages selected on
 * the pages and the search typed in the action bar are kept here and handed to the pages.
 */
public class MediaGallery extends DialogToastActivity implements MediaGalleryHost, SelectionHelper {

    /**
     * A page that shows the chat's media.
     */
    public interface GalleryPage {
        void refresh();

        void search(String text);
    }

    /**
     * A page that lists what matches the search.
     */
    public interface SearchListener {
        void refresh();

        void onSearchQueryChanged(String query);
    }

    public final LinkedHashMap<Message2.MessageKey, Message2> selected = new LinkedHashMap<>();
    public boolean selectionMode;
    public String searchQuery = "";
    public final ArrayList<String> searchTerms = new ArrayList<>();

    /**
     * Put on the pages' lists: a drag of a list puts the keyboard of the search away.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_gallery);
        setTitle(R.string.media_gallery_title);
        ViewPager pager = (ViewPager) findViewById(R.id.media_gallery_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new MediaGalleryFragment() : new LinksGalleryFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.media_gallery_media : R.string.media_gallery_links);
            }
        });
        ((TabLayout) findViewById(R.id.media_gallery_tabs)).setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(0, R.id.menuitem_gallery_search, 0, R.string.search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = new SearchView(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                setSearchQuery(text);
                return true;
            }
        });
        item.setActionView(searchView);
        return true;
    }

    /**
     * Hands a changed query and its words to every page.
     */
    public void setSearchQuery(String query) {
        if (TextUtils.equals(this.searchQuery, query)) {
            return;
        }
        this.searchQuery = query == null ? "" : query;
        this.searchTerms.clear();
        for (String word : this.searchQuery.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                this.searchTerms.add(word);
            }
        }
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof GalleryPage) {
                ((GalleryPage) page).search(this.searchQuery);
            } else if (page instanceof SearchListener) {
                ((SearchListener) page).onSearchQueryChanged(this.searchQuery);
            }
        }
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return this.scrollListener;
    }

    @Override
    public String getSearchQuery() {
        return this.searchQuery;
    }

    @Override
    public List<String> getSearchTerms() {
        return this.searchTerms;
    }

    @Override
    public boolean isInSelectionMode() {
        return this.selectionMode;
    }

    @Override
    public void startSelection(Message2 message) {
        this.selectionMode = true;
        this.selected.put(message.key, message);
        onSelectionChanged();
    }

    /**
     * The last message unselected ends the selection.
     */
    @Override
    public boolean toggleSelection(Message2 message) {
        boolean nowSelected = this.selected.remove(message.key) == null;
        if (nowSelected) {
            this.selected.put(message.key, message);
        } else if (this.selected.isEmpty()) {
            this.selectionMode = false;
        }
        onSelectionChanged();
        return nowSelected;
    }

    @Override
    public boolean isSelected(Message2 message) {
        return this.selected.containsKey(message.key);
    }

    /**
     * Back ends the selection first.
     */
    @Override
    public void onBackPressed() {
        if (this.selectionMode) {
            this.selectionMode = false;
            this.selected.clear();
            onSelectionChanged();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The title counts the selected messages, and the pages show which are.
     */
    public void onSelectionChanged() {
        if (this.selectionMode) {
            setTitle(getString(R.string.media_gallery_selected, this.selected.size()));
        } else {
            setTitle(R.string.media_gallery_title);
        }
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof GalleryPage) {
                ((GalleryPage) page).refresh();
            } else if (page instanceof SearchListener) {
                ((SearchListener) page).refresh();
            }
        }
    }
}
