package app.ui.garvoria.render.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.ui.garvoria.render.widget.list.AdapterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a collection's list: a RecyclerView with a linear layout, snapping as its ListConfig says,
 * and, while item retention is on, keeping the views of pinned items out of the recycler.
 */
public class RecyclerHostView extends FrameLayout {
    public final RecyclerView recyclerView;
    public final List<RecyclerView.ViewHolder> retained = new ArrayList<>();
    public boolean retainItems;
    public ListConfig listConfig;
    public SnapHelper snapHelper;
    public final RecyclerView.OnScrollListener snapListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && snapHelper != null && listConfig != null && listConfig.callback != null) {
                View snapView = snapHelper.findSnapView(view.getLayoutManager());
                if (snapView != null) {
                    listConfig.callback.onSnapped(view.getChildAdapterPosition(snapView));
                }
            }
        }
    };

    public RecyclerHostView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (retainItems && adapter instanceof AdapterListener && !retained.contains(holder)
                        && ((AdapterListener) adapter).isPinned(holder.getAdapterPosition())) {
                    holder.setIsRecyclable(false);
                    retained.add(holder);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                retained.remove(holder);
            }
        });
        addView(recyclerView, new LayoutParams(-1, -1));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void enableItemRetention() {
        retainItems = true;
    }

    public void disableItemRetention() {
        retainItems = false;
        for (RecyclerView.ViewHolder holder : retained) {
            holder.setIsRecyclable(true);
        }
        retained.clear();
    }

    public void setListConfig(ListConfig listConfig) {
        clearListConfig();
        this.listConfig = listConfig;
        if (listConfig.scrollMode == ScrollMode.NONE) {
            return;
        }
        if (listConfig.scrollMode == ScrollMode.PAGE) {
            snapHelper = new PagerSnapHelper();
        } else if (listConfig.snapGravity != null && listConfig.snapGravity == Gravity.START) {
            snapHelper = new StartSnapHelper();
        } else {
            snapHelper = new LinearSnapHelper();
        }
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(snapListener);
    }

    public void clearListConfig() {
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
            snapHelper = null;
        }
        recyclerView.removeOnScrollListener(snapListener);
        listConfig = null;
    }

    /**
     * Stops a snapped item with its start at the start of the list.
     */
    public static class StartSnapHelper extends LinearSnapHelper {
        @Override
        public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
            int[] distance = new int[2];
            if (layoutManager.canScrollHorizontally()) {
                OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
                distance[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
            } else {
                OrientationHelper helper = OrientationHelper.createVerticalHelper(layoutManager);
                distance[1] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
            }
            return distance;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            OrientationHelper helper = layoutManager.canScrollHorizontally()
                    ? OrientationHelper.createHorizontalHelper(layoutManager)
                    : OrientationHelper.createVerticalHelper(layoutManager);
            View closest = null;
            int closestDistance = Integer.MAX_VALUE;
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View child = layoutManager.getChildAt(i);
                int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closest = child;
                }
            }
            return closest;
        }
    }
}
