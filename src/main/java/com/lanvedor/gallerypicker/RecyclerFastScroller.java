package com.lanvedor.gallerypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * A handle along a list's edge that shows where the list is and scrolls it when dragged. Under
 * a collapsing app bar it keeps to the part of the screen the bar leaves free.
 */
public class RecyclerFastScroller extends FrameLayout {
    public final View handle;
    public RecyclerView recyclerView;
    public int appBarOffset;

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handle = new View(context);
        this.handle.setBackgroundColor(0xFF9E9E9E);
        float density = getResources().getDisplayMetrics().density;
        addView(this.handle, new LayoutParams((int) (6 * density), (int) (48 * density)));
        this.handle.setVisibility(View.INVISIBLE);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                updateHandle();
            }
        });
    }

    /**
     * Moves the scroller down as far as the bar shows.
     */
    public void attachToAppBar(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout bar, int verticalOffset) {
                appBarOffset = bar.getTotalScrollRange() + verticalOffset;
                setTranslationY(appBarOffset - bar.getTotalScrollRange());
                updateHandle();
            }
        });
    }

    /**
     * The handle stands as far down the track as the list is scrolled; it hides when the list fits.
     */
    public void updateHandle() {
        int range = this.recyclerView.computeVerticalScrollRange() - this.recyclerView.computeVerticalScrollExtent();
        if (range <= 0) {
            this.handle.setVisibility(View.INVISIBLE);
            return;
        }
        this.handle.setVisibility(View.VISIBLE);
        int track = getHeight() - this.appBarOffset - this.handle.getHeight();
        float fraction = this.recyclerView.computeVerticalScrollOffset() / (float) range;
        this.handle.setTranslationY(Math.max(0, track) * fraction);
    }

    /**
     * A drag on the track scrolls the list to the same share of its length.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.recyclerView == null || this.recyclerView.getAdapter() == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int track = getHeight() - this.appBarOffset;
            float fraction = track <= 0 ? 0 : Math.min(1f, Math.max(0f, event.getY() / track));
            int count = this.recyclerView.getAdapter().getItemCount();
            this.recyclerView.scrollToPosition(Math.min(count - 1, (int) (fraction * count)));
            updateHandle();
            return true;
        }
        return action == MotionEvent.ACTION_UP;
    }
}
