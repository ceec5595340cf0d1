/*
 * Drives the filter sheet's visuals and bookkeeping from BottomSheetBehavior events. onSlide
 * scales the visible filter items, the selected item's check mark and the preview by the slide
 * offset. It also replays the dragging handling once when a queued collapse or expand flag is set.
 * onStateChanged records collapse or expansion, shows or hides the list, toggles the preview
 * image's enabled state, notifies the fragment's filter sheet listener, and creates the adapter on
 * the first drag. After each state event it applies one pending change or queued selection held by
 * PreviewFragment.
 */
package d.g.filter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanvedor.R;
import com.lanvedor.gallerypicker.MediaPreviewFragment;

// Listen for changes in the state of the preview bottom sheet
public class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final PreviewFragment preview;

    public SheetCallback(PreviewFragment preview) {
        this.preview = preview;
    }

    // state from 0 to 1
    // 1 is expanded, 0 is collapsed
    @Override
    public void onSlide(View view, float state) {
        // Runs the state handling for state 1, dragging. Each queued flag fires once.
        if (preview.shouldCollapse() && preview.collapseQueued) {
            // Passing state 1 reruns the dragging branch, which notifies the listener of opening
            // or closing and makes the list visible; clearing the flag afterwards limits this to
            // one slide event per queued flag.
            onStateChanged(view, 1);
            preview.collapseQueued = false;
        } else if(preview.shouldExpand() && preview.expandQueued) {
            onStateChanged(view, 1);
            preview.expandQueued = false;
        }

        PreviewFragment.Callback callback = preview.callback;
        // The fragment's callback must be a MediaPreviewFragment.FilterPreviewCallback, or this
        // cast throws ClassCastException.
        MediaPreviewFragment.FilterSheetListener previewState = ((MediaPreviewFragment.FilterPreviewCallback) callback).fragment.getFilterSheetListener();
        if (previewState != null) {
            previewState.onFilterSheetSlide(state);
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) preview.recyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            // Both scales are linear in the offset: at 0 items are 0.65 and the check 0.55 of full
            // size, at 1 both are 1.0, and at 0.5 they are 0.825 and 0.775.
            float scale = 0.65f + state * 0.35f;
            float checkScale = 0.55f + state * 0.45f;
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            // Only positions in the visible range are scaled, and findViewByPosition may still
            // return null for one of them, hence the check.
            for (int i = first; i <= last; i++) {
                View itemView = linearLayoutManager.findViewByPosition(i);
                if (itemView != null) {
                    itemView.setScaleX(scale);
                    itemView.setScaleY(scale);
                    if (i == preview.selectedPosition) {
                        View checkView = itemView.findViewById(R.id.check_mark);
                        if (checkView != null) {
                            checkView.setScaleX(checkScale);
                            checkView.setScaleY(checkScale);
                        }
                    }
                }
            }
        }
        // The preview shrinks by shrinkRatio at full expansion; e.g. a shrinkRatio of 0.2 at
        // offset 0.5 gives a scale of 0.9.
        preview.previewView.setScaleX(1.0f - preview.shrinkRatio * state);
        preview.previewView.setScaleY(1.0f - preview.shrinkRatio * state);
    }

    /**
     * Handles three BottomSheetBehavior states: STATE_COLLAPSED (4), STATE_EXPANDED (3) and
     * STATE_DRAGGING (1). Any other state, such as settling, only reaches the pending-change check
     * at the end.
     */
    @Override
    public void onStateChanged(View view, int state) {
        // 4 collapsed
        // 3 expanded
        // 1 dragging
        if (state == 4) {
            // sheetState is recorded on every collapse, even when the position check below fails.
            preview.sheetState = state;

            // The rest runs only when the sheet's top plus the peek height equals the container
            // height; e.g. a container of 1000 with a peek of 200 needs a top of 800.
            int barPeekHeight = preview.sheetBehavior.getPeekHeight();
            if (barPeekHeight + view.getTop() == ((ViewGroup) preview.sheetContainer).getHeight()) {
                PreviewFragment.Callback callback = preview.callback;
                MediaPreviewFragment.FilterSheetListener previewState = ((MediaPreviewFragment.FilterPreviewCallback) callback).fragment.getFilterSheetListener();
                if (previewState != null) {
                    previewState.onFilterSheetCollapsed();
                }
                ((View) ((MediaPreviewFragment.FilterPreviewCallback) callback).fragment.previewImage.view).setEnabled(true);
                ((ViewGroup) preview.recyclerView).setVisibility(View.INVISIBLE);
                // Queues one replay of the dragging handling for the next slide event.
                preview.collapseQueued = true;
                preview.layoutReady = false;
            }
        } else if (state == 3) {
            preview.sheetState = state;
            if (preview.filterAdapter != null) {
                // Refresh to ensure UI is updated such the loading indicator and retry labels
                preview.filterAdapter.refresh(1);
            }
            // The listener call and dismissal count run only when the sheet's top matches the
            // container's top; otherwise expandQueued lets the next slide event replay the
            // dragging handling.
            if (view.getTop() == ((ViewGroup) preview.sheetContainer).getTop()) {
                PreviewFragment.Callback callback = preview.callback;
                MediaPreviewFragment.FilterSheetListener previewState = ((MediaPreviewFragment.FilterPreviewCallback) callback).fragment.getFilterSheetListener();
                if (previewState != null) {
                    previewState.onFilterSheetExpanded();
                }
                PreviewFragment previewFragment = preview;
                ((View) ((MediaPreviewFragment.FilterPreviewCallback) callback).fragment.previewImage.view).setEnabled(false);

                // The stored count stops growing after 5: from 0 it rises by one per full
                // expansion up to 6, then stays there.
                int dismissCount = previewFragment.settings.preferences.getInt("filter_dismissal_amount", 0);
                if (dismissCount <= 5) {
                    PrefsHelper.putInt(previewFragment.settings, "filter_dismissal_amount", dismissCount + 1);
                }
                preview.expandQueued = false;
            } else {
                preview.expandQueued = true;
            }

            ((ViewGroup) preview.recyclerView).setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager layoutManager = preview.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View selectedChild = layoutManager.findViewByPosition(preview.selectedPosition);
                if (selectedChild != null) {
                    // 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED, sent from the selected item to
                    // announce focus on it to accessibility services.
                    selectedChild.sendAccessibilityEvent(8);
                }
            }
        } else if (state == 1) {
            // if hidden, expanding
            if (((ViewGroup) preview.recyclerView).getVisibility() == 4) {
                // 4 is View.INVISIBLE, which the collapse branch sets; an invisible list means the
                // sheet is opening, and a visible one means it is closing.
                MediaPreviewFragment.FilterSheetListener previewState = ((MediaPreviewFragment.FilterPreviewCallback) preview.callback).fragment.getFilterSheetListener();
                if (previewState != null) {
                    previewState.onFilterSheetOpening();
                }
            } else {
                MediaPreviewFragment.FilterSheetListener previewState = ((MediaPreviewFragment.FilterPreviewCallback) preview.callback).fragment.getFilterSheetListener();
                if (previewState != null) {
                    previewState.onFilterSheetClosing();
                }
            }

            // If no adapter exists yet, any pending setup post is cancelled and setup runs at
            // once, so the list has content as the sheet opens.
            preview.layoutReady = false;
            if (preview.filterAdapter == null) {
                preview.handler.removeCallbacks(preview.setupRunnable);
                preview.setupRunnable.run();
            }
            ((ViewGroup) preview.recyclerView).setVisibility(View.VISIBLE);
        }

        // A pending change wins over a queued selection; only one of the two runs per state event,
        // and the other stays queued for a later event.
        if (preview.hasPendingState()) {
            if (preview.applyQueued) {
                preview.applyChange();
                preview.applyQueued = false;
            } else if (preview.selectQueued) {
                preview.selectItem(preview.selectQueuedPosition);
                preview.selectQueued = false;
            }
        }
    }
}
