package d.g.filter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanvedor.R;
import com.lanvedor.filter.FilterUtils;

import app.locale.AppResources;
import app.ui.core.ClockSource;

import java.util.concurrent.Executor;

/**
 * The filter sheet of a photo's preview: a bottom sheet with a strip of the photo through each
 * filter. Picking one shows the photo through it; position 0 is the photo as it is. While the
 * sheet moves, a pick waits until it comes to rest.
 */
public class PreviewFragment {
    /** Delay before the strip is set up, so the preview shows first. */
    public static final long SETUP_DELAY_MS = 200;

    public final View rootView;
    public final View sheetContainer;
    public final View previewView;
    public final RecyclerView recyclerView;
    public final BottomSheetBehavior sheetBehavior;
    public final Callback callback;
    public final AppResources layoutContext;
    public final ClockSource settings;
    public final Executor executor;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable setupRunnable;

    public FilterAdapter filterAdapter;
    /** The photo the filters are drawn over; null until the host has it. */
    public Bitmap sourceBitmap;
    /** The size of the preview, once laid out. */
    public int previewWidth;
    public int previewHeight;
    /** How much of the preview the open sheet covers; the preview shrinks by this much. */
    public float shrinkRatio;
    /** The state the sheet last came to rest in: 3 expanded, 4 collapsed. */
    public int sheetState = BottomSheetBehavior.STATE_COLLAPSED;
    public int initialPosition;
    public int previousPosition;
    public int selectedPosition;
    public boolean layoutReady;
    public boolean collapseQueued;
    public boolean expandQueued;
    public boolean applyQueued;
    public boolean selectQueued;
    public int selectQueuedPosition;

    public PreviewFragment(Activity activity, View rootView, Callback callback, AppResources layoutContext,
            ClockSource settings, Executor executor, int initialPosition) {
        this.rootView = rootView;
        this.callback = callback;
        this.layoutContext = layoutContext;
        this.settings = settings;
        this.executor = executor;
        this.initialPosition = initialPosition;
        this.previousPosition = initialPosition;
        this.selectedPosition = initialPosition;
        this.sheetContainer = rootView.findViewById(R.id.filter_sheet_container);
        this.previewView = rootView.findViewById(R.id.filter_preview_image);
        this.recyclerView = rootView.findViewById(R.id.filter_list);
        this.sheetBehavior = BottomSheetBehavior.from(rootView.findViewById(R.id.filter_sheet));
        this.setupRunnable = new SetupAdapterRunnable(this, activity, rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));
        handler.postDelayed(setupRunnable, SETUP_DELAY_MS);
    }

    /**
     * Sizes taken once the sheet is laid out: the preview's, and the share of the container the
     * open sheet covers.
     */
    public static void onLayoutComplete(PreviewFragment preview) {
        View sheet = (View) preview.recyclerView.getParent();
        int containerHeight = ((ViewGroup) preview.sheetContainer).getHeight();
        if (containerHeight > 0) {
            preview.shrinkRatio = Math.max(0, sheet.getHeight() - preview.sheetBehavior.getPeekHeight()) / (float) containerHeight;
        }
        preview.previewWidth = preview.previewView.getWidth();
        preview.previewHeight = preview.previewView.getHeight();
        preview.layoutReady = true;
    }

    /** The sheet is at rest collapsed, so the next move opens it. */
    public boolean shouldCollapse() {
        return sheetState == BottomSheetBehavior.STATE_COLLAPSED;
    }

    /** The sheet is at rest open, so the next move closes it. */
    public boolean shouldExpand() {
        return sheetState == BottomSheetBehavior.STATE_EXPANDED;
    }

    public boolean hasPendingState() {
        return applyQueued || selectQueued;
    }

    public boolean isSheetMoving() {
        int state = sheetBehavior.getState();
        return state == BottomSheetBehavior.STATE_DRAGGING || state == BottomSheetBehavior.STATE_SETTLING;
    }

    /**
     * Picks the filter at the position: select marks it in the strip; deselect marks it as not
     * loaded when the photo can't be drawn through it, and the pick is undone.
     */
    public void selectItem(int position, Runnable select, Runnable deselect) {
        if (isSheetMoving()) {
            selectQueued = true;
            selectQueuedPosition = position;
            return;
        }
        select.run();
        previousPosition = selectedPosition;
        selectedPosition = position;
        if (!applyChange()) {
            selectedPosition = previousPosition;
            deselect.run();
        }
    }

    /** The pick that waited for the sheet to come to rest. */
    public void selectItem(int position) {
        previousPosition = selectedPosition;
        selectedPosition = position;
        if (!applyChange()) {
            selectedPosition = previousPosition;
        }
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the photo through the picked filter; false when it can't be drawn. */
    public boolean applyChange() {
        if (sourceBitmap == null) {
            return false;
        }
        if (selectedPosition == 0) {
            callback.onFilterApplied(0, sourceBitmap);
            return true;
        }
        Bitmap filtered = FilterUtils.createFilteredBitmap(sourceBitmap, selectedPosition, false);
        if (filtered == null) {
            return false;
        }
        callback.onFilterApplied(selectedPosition, filtered);
        return true;
    }

    /**
     * What the host does with the filter sheet's picks.
     */
    public interface Callback {
        /** Shows the photo through the filter at the position (0: the photo as it is). */
        void onFilterApplied(int position, Bitmap bitmap);

        /** Goes back to the photo as it first was. */
        void reset();
    }
}
