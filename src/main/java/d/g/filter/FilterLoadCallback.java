/*
 * Receives ImageManager's filter load outcome and moves it onto the recycler view's thread by
 * posting a runnable to that view: ApplyResultRunnable on success, ResetLoadedRunnable on failure.
 * applyThumbnails turns the result map into thumbnailLoaded flags and rebinds the list only when a
 * flag actually changed.
 */
package d.g.filter;

import android.view.ViewGroup;

import app.core.media.ImageManager;
import app.conversation.rows.MediaLoader;

import java.util.HashMap;
import java.util.Iterator;

public class FilterLoadCallback implements MediaLoader.Callback {
    public final FilterAdapter adapter;

    public FilterLoadCallback(FilterAdapter filterAdapter) {
        this.adapter = filterAdapter;
    }

    @Override
    public void onSuccess(Object obj) {
        HashMap hashMap = (HashMap) obj;
        ViewGroup viewGroup = this.adapter.previewFragment.recyclerView;
        // Nothing is posted when the fragment has no recycler view.
        if (viewGroup != null) {
            viewGroup.post(new ApplyResultRunnable(this, hashMap));
        }
    }

    @Override
    public void onFailure() {
        ViewGroup viewGroup = this.adapter.previewFragment.recyclerView;
        if (viewGroup != null) {
            viewGroup.post(new ResetLoadedRunnable(this));
        }
    }

    /**
     * Each key is a filter name, and its index in ImageManager.filterNames minus one gives the
     * flag index; a non-null value means loaded. E.g. a name at index 3 sets thumbnailLoaded[2].
     * Flags whose names are not in the map keep their values.
     */
    public static void applyThumbnails(FilterLoadCallback callback, HashMap response) {
        boolean applied = false;
        // Cleared first, so the rebind shows retry labels rather than loading labels for filters
        // that are still unloaded.
        callback.adapter.loadingInProgress = false;
        Iterator quality = response.keySet().iterator();
        while (quality.hasNext()) {
            String real_quality = (String) quality.next();
            int position = ImageManager.filterNames.indexOf(real_quality) - 1;
            Boolean loaded = response.get(real_quality) != null;
            // A name at index 0 of filterNames, or one missing from it (indexOf gives -1), yields
            // a negative index and is skipped.
            if (position < 0) continue;
            if (loaded != callback.adapter.thumbnailLoaded[position]) {
                applied = true;
            }
            callback.adapter.thumbnailLoaded[position] = loaded;
        }
        // notifyDataSetChanged() is called only when at least one flag changed.
        if (applied) {
            callback.adapter.notifyDataSetChanged();
        }
    }
}
