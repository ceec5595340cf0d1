package app.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.locale.AppResources;

import com.lanvedor.R;

/**
 * The search mode of a screen's toolbar: the search bar (R.id.search_holder, with its back arrow
 * R.id.search_back and R.id.search_view) takes the toolbar's place while searching, and the query
 * goes to the screen's listener as it is typed.
 */
public class SearchToolbarController {
    public final Activity activity;
    public final AppResources appResources;
    public final View searchHolder;
    public final Toolbar toolbar;
    public final SearchView.OnQueryTextListener queryListener;
    public SearchView searchView;

    public SearchToolbarController(Activity activity, AppResources appResources, View root, Toolbar toolbar, SearchView.OnQueryTextListener queryListener) {
        this.activity = activity;
        this.appResources = appResources;
        this.searchHolder = root.findViewById(R.id.search_holder);
        this.toolbar = toolbar;
        this.queryListener = queryListener;
        this.searchView = (SearchView) this.searchHolder.findViewById(R.id.search_view);
        this.searchView.setOnQueryTextListener(queryListener);
        ((ImageView) this.searchHolder.findViewById(R.id.search_back)).setContentDescription(appResources.getString(R.string.search_close));
    }

    public boolean isSearchMode() {
        return this.searchHolder.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the search bar in the toolbar's place, its field focused.
     */
    public void enterSearchMode() {
        if (isSearchMode()) {
            return;
        }
        this.searchHolder.setVisibility(View.VISIBLE);
        this.toolbar.setVisibility(View.GONE);
        this.searchView.setIconified(false);
        this.searchView.requestFocus();
    }

    /**
     * Puts the toolbar back and hides the keyboard. With clearQuery the query is emptied first,
     * which the listener hears as a change to "".
     */
    public void exitSearchMode(boolean clearQuery) {
        if (clearQuery) {
            this.searchView.setQuery("", false);
        }
        this.searchHolder.setVisibility(View.GONE);
        this.toolbar.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
        }
    }
}
